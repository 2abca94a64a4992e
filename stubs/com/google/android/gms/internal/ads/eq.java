// Stand-in for the Google Mobile Ads SDK's RewardedAd (obfuscated eq). Every load fails with
// "no fill" a second after the request, as a2.a does; an ad exists only where a test builds one.
// Showing it runs at once: shown, the reward of the given amount, dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import q1.f_2;
import q1.l_2;
import q1.o_2;
import x1.s_2;

public final class eq
{
   public final s_2 c = new s_2(null);
   public final int amount;

   public eq(int amount)
   {
      this.amount = amount;
   }

   public static void a(Context context, String adUnitId, f_2 request, a2.b_2 callback)
   {
      new Handler(Looper.getMainLooper()).postDelayed(() -> callback.z(new l_2(3, "No fill.")), 1000L);
   }

   public void b(Activity activity, o_2 listener)
   {
      c.j.d();
      // Rewards unconditionally; the SDK grants a reward only once the user has earned it.
      listener.e(new ax(new rp(amount)));
      c.j.c();
   }
}
