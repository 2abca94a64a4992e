// Stand-in for the Google Mobile Ads SDK's holder of a FullScreenContentCallback (obfuscated x1.s_2).
package x1;

import m.e_2;

public final class s_2
{
   public e_2 j;

   public s_2(e_2 callback)
   {
      j = callback;
   }
}
