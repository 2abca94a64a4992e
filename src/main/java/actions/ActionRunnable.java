/*
 * Runs one of two UI-thread actions chosen by the kind given at construction. Only kind 8 reads
 * target, and it casts it to the game activity.
 */
package actions;

import android.preference.PreferenceManager;

import com.mimerix.hadwxr.BELANinjaActivity;

import app.consent.AdsManager;

/**
 * A UI-thread action picked by kind: 7 shows more games (the store page), 8 sets up the ads
 * manager for the activity at start-up.
 */
public final class ActionRunnable implements Runnable
{
   public final int kind;
   public final Object target;

   public ActionRunnable(int kind, Object target)
   {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void run()
   {
      // Any kind other than 7 or 8 does nothing.
      switch (kind)
      {
         case 7 -> AdsManager.openStore();
         case 8 ->
         {
            BELANinjaActivity activity = (BELANinjaActivity) target;
            AdsManager ads = new AdsManager();
            ads.activity = activity;
            ads.gameActivity = activity;
            ads.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            ads.consentInfo = a3.c.f(activity).a;
            // The manager becomes the shared instance only after its activity, preferences and
            // consent fields are set, and before the consent form and the ads start loading.
            AdsManager.instance = ads;
            ads.loadConsentForm();
            ads.loadInterstitial(1);
            ads.loadRewardedAd();
         }
      }
   }
}
