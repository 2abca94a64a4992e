/*
 * Acts as the listener for the consent form and for the rewarded ad's show call. When the form is
 * ready and the stored consent status is 2, it shows the form full-screen in a translucent dialog
 * that cannot be cancelled, with a ConsentFlow attached. If showing fails, it reports the error
 * and runs that flow at once. On a reward, it copies the amount into the manager and warns the
 * user when the amount is 0.
 */
package app.consent;

import a3.g0_2;
import a3.x_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.internal.ads.ax;
import com.google.android.gms.internal.ads.bn0;
import com.google.android.gms.internal.ads.rp;

import q1.o_2;

import z1.j0_2;

public final class ConsentCallbacks implements o_2, f3.c, f3.b_2 {

    public final AdsManager host;

    public ConsentCallbacks(AdsManager host) {
        this.host = host;
    }

	@Override
	public final void a(a3.i_2 consentForm) {
        // Only consent status 2 shows the form; any other status returns and leaves canShowAds
        // unchanged.
        if (host.consentInfo.a.b.getInt("consent_status", 0) == 2) {
            // canShowAds is cleared before the form is shown, and nothing here sets it back.
            host.canShowAds = false;
            Activity activity = host.activity;
            ConsentFlow flow = new ConsentFlow(this);
            Handler handler = x_2.a;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Method must be call on main thread.");
            }
            g0_2 formError;
            // The compareAndSet on h lets the form be shown at most once. A second call produces
            // the "can only be invoked once" error instead of a second dialog.
            if (!consentForm.h.compareAndSet(false, true)) {
                formError = new g0_2("ConsentForm#show can only be invoked once.", 3);
            } else {
                // Registers the lifecycle callbacks on the form's application, keeps them in k and
                // stores the activity in b before the dialog is built.
                a3.g_2 lifecycleCallbacks = new a3.g_2(consentForm, activity);
                consentForm.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                consentForm.k.set(lifecycleCallbacks);
                consentForm.b.a = activity;
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(consentForm.g);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                // A dialog without a window is never shown; control falls to the error below
                // instead.
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    consentForm.j.set(flow);
                    dialog.show();
                    consentForm.f = dialog;
                    consentForm.g.a("UMP_messagePresented", "");
                    return;
                }
                formError = new g0_2("Activity with null windows is passed in.", 3);
            }
            // Both failure paths report the error and then call handleConsent directly, so the
            // consent check and ad loading still happen without the form.
            formError.a();
            flow.handleConsent();
        }
	}

	@Override
	public final void b(bn0 formError) {}

	@Override
	public final void e(ax rewardedAd) {
        // A null reward item leaves the amount at 0, which leads to the warning below.
        rp rewardItem = (rp) rewardedAd.k;
        int rewardAmount = 0;

        if (rewardItem != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                rewardAmount = rewardItem.c();
            } catch (RemoteException e) {
                // A RemoteException while reading the amount is logged and leaves the amount at 0,
                // which also shows the warning.
                j0_2.k("Could not forward getAmount to RewardItem", e);
            }
        }

        host.rewardAmount = rewardAmount;

        if (rewardItem != null) {

            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The returned type is discarded; only a failure is logged.
                rewardItem.g();
            } catch (RemoteException e) {
                j0_2.k("Could not forward getType to RewardItem", e);
            }
        }

        // A zero amount can come from a null item, a failed read or a real zero. It opens a
        // warning that cannot be cancelled, and its OK and More buttons map to DialogClickListener
        // actions 4 and 5.
        if (host.rewardAmount == 0) {
            
			AlertDialog.Builder builder = new AlertDialog.Builder(host.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle("Warning");
			builder.setMessage(" You need to finish watch video ads!");
			builder.setPositiveButton("OK", new DialogClickListener(host, 4));
			builder.setNegativeButton("More", new DialogClickListener(host, 5));
			builder.setCancelable(false);
			builder.show();

		}
	}
}
