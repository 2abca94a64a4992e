package app.consent;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mimerix.hadwxr.BELANinjaActivity;

import actions.ActionRunnable;

/**
 * One listener serves every dialog button. The action code given at construction picks the
 * behavior, and any code not listed above exits the process.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    // 0: Cancel button of the exit dialog
    // 1: More button of the exit dialog
    // 2: YES button of the rewarded ad offer
    // 3: NO button of the rewarded ad offer
    // 4: OK button of the unfinished reward warning
    // 5: More button of the unfinished reward warning
    // 6: OK button of the ad not loaded warning
    // 7: More button of the ad not loaded warning
    // other: Exit button of the exit dialog

    public final int action;
    public final AdsManager host;

    public DialogClickListener(AdsManager host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                dialogInterface.cancel();
                dialogInterface.dismiss();
                break;

            case 1:
                host.activity.runOnUiThread(new ActionRunnable(7, host));
                break;

            case 2:
                // With no rewarded ad loaded, warn the user and start a new load so a later tap
                // can find one.
                if (host.rewardedAd != null) {
                    // The task is attached before the ad is shown, so it is in place for the ad's
                    // events.
                    host.rewardedAd.c.j = new ConsentTask(0, host);
                    host.rewardedAd.b(host.activity, new ConsentCallbacks(host));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle("Warning");
                    builder.setMessage("Your ads has not been updated yet, please try again later!");
                    builder.setPositiveButton("OK", new DialogClickListener(host, 6));
                    builder.setNegativeButton("More", new DialogClickListener(host, 7));
                    builder.setCancelable(false);
                    builder.show();
                    host.loadRewardedAd();
                }
                break;

            case 3:
                dialogInterface.cancel();
                dialogInterface.dismiss();
                break;

            case 4:
                dialogInterface.cancel();
                dialogInterface.dismiss();
                break;

            case 5:
                host.activity.runOnUiThread(new ActionRunnable(7, host));
                break;

            // Even when the ad failed to load, OK still starts a game, so play is never blocked by
            // a missing ad.
            case 6:
                ((BELANinjaActivity) host.gameActivity).startGame();
                dialogInterface.cancel();
                dialogInterface.dismiss();
                break;

            case 7:
                host.activity.runOnUiThread(new ActionRunnable(7, host));
                break;

            default:
                // Action 8 from the exit dialog lands here. System.exit ends the whole process,
                // not just the activity.
                System.exit(0);
                break;
        }
    }
}
