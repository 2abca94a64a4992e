// Stand-in for the Google Mobile Ads SDK's InterstitialAd (obfuscated a2.a). No ad is served
// here: every load fails with "no fill" through the caller's callback, on the main thread, a
// second after the request (a server's answer takes a round trip).
package a2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import q1.f_2;
import q1.l_2;

public abstract class a
{
   /**
    * Context, ad unit and request are ignored; no request leaves the device.
    */
   public static void a(Context context, String adUnitId, f_2 request, b_2 callback)
   {
      new Handler(Looper.getMainLooper()).postDelayed(() -> callback.z(new l_2(3, "No fill.")), 1000L);
   }

   /** Shows the ad. */
   public abstract void b(Activity activity);
}
