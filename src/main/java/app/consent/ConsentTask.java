/*
 * Handles the show callbacks for both ad kinds, chosen by kind. With kind 0 the target is the
 * AdsManager and the rewarded slot is used; any other kind targets an InterstitialCallback. c
 * clears the used ad and requests a new one, while d only clears the slot.
 */
package app.consent;

import android.content.SharedPreferences;

import com.mimerix.hadwxr.BELANinjaActivity;

public final class ConsentTask extends m.e_2 {

	public final int kind;
	public final Object target;

	public ConsentTask(int kind, Object target) {
		super(2);
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void b() {}

	@Override
	public final void c() {
		switch (kind) {
			case 0: {
				AdsManager host = (AdsManager) target;
				SharedPreferences.Editor editor = host.prefs.edit();
				// Kind 0 resets CoulayGame to 1 and starts the game. Two later plays raise it to
				// 3, so the rewarded offer in DelayedRunnable comes back after three games
				// counting this one.
				editor.putInt("CoulayGame", 1);
				editor.commit();
				((BELANinjaActivity) host.gameActivity).startGame();
				host.rewardedAd = null;
				host.loadRewardedAd();
				break;
			}

			default: {
				InterstitialCallback listener = (InterstitialCallback) target;
				AdsManager host = listener.host;

				// status 1 means the interstitial was requested in mode 1. The game goes to state
				// 1, and the new interstitial is then loaded with status 2.
				if (host.status == 1) {
					((BELANinjaActivity) host.gameActivity).setState(1);
				}

				listener.host.interstitialAd = null;
				listener.host.loadInterstitial(2);
			}
		}
	}

	@Override
	public final void d() {
		switch (kind) {
			case 0:
				((AdsManager) target).rewardedAd = null;
				break;

			default:
				((InterstitialCallback) target).host.interstitialAd = null;
		}
	}

	@Override
	public final void e() {}

	@Override
	public final void f() {}
}
