// Stand-in for the Google Mobile Ads SDK's LoadAdError (obfuscated q1.l_2).
package q1;

public final class l_2
{
   public final int a;
   public final String b;

   public l_2(int code, String message)
   {
      a = code;
      b = message;
   }
}
