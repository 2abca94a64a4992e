// Stand-in for the consent SDK's form-load timeout (obfuscated g.f_2, kind 17). The blank form
// page loads at once here, so there is nothing to time out.
package g;

public final class f_2 implements Runnable
{
   public f_2(int kind, Object form)
   {
   }

   @Override
   public void run()
   {
   }
}
