/*
 * Decides what follows the consent step. With consent status 3, it puts the game into state 1 when
 * neither the stored nor the in-memory AdsBlock flag is set; otherwise it loads an interstitial
 * and a rewarded ad. In every case it then starts loading the consent form again.
 */
package app.consent;

import a3.h0_2;

import com.mimerix.hadwxr.BELANinjaActivity;

import consent.ConsentHost;

public final class ConsentFlow {

    public final ConsentCallbacks listener;

    public ConsentFlow(ConsentCallbacks requester) {
        this.listener = requester;
    }

    public final void handleConsent() {
        AdsManager host = listener.host;
        ConsentHost gameActivity = host.gameActivity;
        h0_2 consentInfo = host.consentInfo;
        int consentStatus = consentInfo.a.b.getInt("consent_status", 0);
        if (consentStatus == 3) {

            if (host.prefs.getInt("AdsBlock", 0) == 0 && host.adsBlock == 0) {
                ((BELANinjaActivity) gameActivity).setState(1);
            } else {
                host.loadInterstitial(host.defaultStatus);
                host.loadRewardedAd();
            }
        }
        host.loadConsentForm();
    }
}
