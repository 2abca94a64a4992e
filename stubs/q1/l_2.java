// Stand-in for the Google Mobile Ads SDK's LoadAdError (obfuscated q1.l_2); nothing reads its code or message.
package q1;

public final class l_2
{
   public l_2(int code, String message)
   {
   }
}
