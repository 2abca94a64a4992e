// Stand-in for the consent SDK's provider of the WebView host (obfuscated a3.p_2).
package a3;

public final class p_2
{
   public x1.n_2 b()
   {
      return new x1.n_2();
   }
}
