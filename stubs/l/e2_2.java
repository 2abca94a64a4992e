// Stand-in for the consent SDK's form factory (obfuscated l.e2_2): n gives the form.
package l;

public final class e2_2
{
   public final a3.d0_2 n;

   public e2_2(a3.c root, a3.l_2 data)
   {
      n = new a3.d0_2(new a3.i_2(root, data));
   }
}
