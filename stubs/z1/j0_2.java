// Stand-in for the Google Mobile Ads SDK's log (obfuscated z1.j0_2): k = warning, l = error.
package z1;

import android.util.Log;

public final class j0_2
{
   public static void k(String message, Throwable error)
   {
      Log.w("Ads", message, error);
   }

   public static void l(String message, Throwable error)
   {
      Log.e("Ads", message, error);
   }
}
