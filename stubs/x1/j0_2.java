// Stand-in for the Google Mobile Ads SDK's remote interstitial (obfuscated x1.j0_2): keeps the
// full-screen callback set on it.
package x1;

public final class j0_2
{
   public s_2 a;

   public void P0(s_2 callback)
   {
      a = callback;
   }
}
