/*
 * Receives the result of loadInterstitial. On success it stores the ad on the manager and
 * registers a kind 1 ConsentTask with it through P0. On failure it clears the slot and, in mode 1,
 * sends the game to the main menu.
 */
package app.consent;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.bk;
import com.mimerix.hadwxr.BELANinjaActivity;

import q1.l_2;

import x1.j0_2;
import x1.s_2;

public final class InterstitialCallback extends a2.b_2 {

	public final int mode;
	public final AdsManager host;

	public InterstitialCallback(AdsManager host, int mode) {
		this.host = host;
		this.mode = mode;
	}

	@Override
	public final void A(Object ad) {
		a2.a interstitialAd = (a2.a) ad;
		host.interstitialAd = interstitialAd;

		ConsentTask contentCallback = new ConsentTask(1, this);
		bk adImpl = (bk) interstitialAd;
		try {
			if (false) {
				throw (RemoteException) null;
			}
			j0_2 remoteAd = adImpl.c;
			// Without a remote object no callback is registered, but the ad stays stored.
			if (remoteAd != null) {
				remoteAd.P0(new s_2(contentCallback));
			}
		} catch (RemoteException e) {
			z1.j0_2.l("#007 Could not call remote method.", e);
		}
	}

	@Override
	public final void z(l_2 error) {
        host.interstitialAd = null;
        if (mode == 1) {
            ((BELANinjaActivity) host.gameActivity).showMainMenu();
        }
	}
}
