/*
 * Ends the title screen once the start-up interstitial timer fires. It takes consent from the
 * first character of the ads manager's stored consent string, then either shows the loaded ad or
 * switches to the menu. The constructor keeps only the ads manager.
 */
package l;

import com.mimerix.hadwxr.BELANinjaActivity;

import app.consent.AdsManager;

/**
 * Kind 11, run 4 s after the intro while the start-up interstitial was requested: if the title
 * still shows, shows the ad if it has loaded and consent was not refused, otherwise goes to the
 * menu (loading the next ad when consent allows).
 */
public final class InterstitialGate implements Runnable
{
   public final AdsManager ads;

   public InterstitialGate(int kind, Object ads, Object editor)
   {
      this.ads = (AdsManager) ads;
   }

   @Override
   public void run()
   {
      BELANinjaActivity activity = (BELANinjaActivity) ads.gameActivity;
      // The gate only ends the title screen: a failed load may have gone on to the menu already,
      // and the player may have started a round since.
      if (activity.currentState != 4)
      {
         return;
      }
      // Refusal needs a first character other than '1', so "0..." refuses and "1..." allows.
      boolean refused = !ads.iabConsent.isEmpty() && ads.iabConsent.charAt(0) != '1';
      if (!refused && ads.interstitialAd != null)
      {
         // Closing the ad goes to the menu, as the status is still 1.
         ads.interstitialAd.b(ads.activity);
         return;
      }
      // When no ad is shown, the gate moves straight to the menu, and the next load (status 2) is
      // skipped if consent was refused.
      activity.setState(1);
      if (!refused)
      {
         ads.loadInterstitial(2);
      }
   }
}
