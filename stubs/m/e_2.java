// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (obfuscated m.e_2):
// c = dismissed, d = shown, b/e/f = clicked, impression, failed to show.
package m;

public abstract class e_2
{
   public e_2(int kind)
   {
   }

   public abstract void b();

   public abstract void c();

   public abstract void d();

   public abstract void e();

   public abstract void f();
}
