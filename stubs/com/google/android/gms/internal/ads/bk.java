// Stand-in for the Google Mobile Ads SDK's interstitial ad (obfuscated bk). Showing it runs its
// full-screen callback at once: shown, then dismissed.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import x1.j0_2;

public final class bk extends a2.a
{
   public final j0_2 c = new j0_2();

   @Override
   public void b(Activity activity)
   {
      if (c.a != null)
      {
         c.a.j.d();
         c.a.j.c();
      }
   }
}
