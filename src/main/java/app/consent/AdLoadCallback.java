/*
 * Receives the result of loadRewardedAd. A loaded ad is stored on the shared AdsManager, and a
 * failure clears that slot.
 */
package app.consent;

import com.google.android.gms.internal.ads.eq;

import q1.l_2;

public final class AdLoadCallback extends a2.b_2 {

	public final AdsManager host;

	public AdLoadCallback(AdsManager host) {
		this.host = host;
	}

	@Override
	public final void A(Object ad) {
        eq rewardedAd = (eq) ad;
		host.rewardedAd = rewardedAd;
	}

	@Override
	public final void z(l_2 error) {
		host.rewardedAd = null;
	}
}
