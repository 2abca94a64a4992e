/*
 * Every mode reads AdsManager.instance when it runs, so the manager must be set before any of
 * these runnables fires. Preferences are written with commit, so ConsentFalse and AdsBlock hold
 * their new values before the next read in the same run. Control passes on to loadInterstitial, a
 * delayed task or DialogClickListener buttons.
 */
package app.consent;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mimerix.hadwxr.BELANinjaActivity;

public final class DelayedRunnable implements Runnable {

    // 0: reads the stored consent string, then shows or loads an interstitial
    // 1: schedules a delayed task when status is 1, otherwise loads an interstitial
    // 2: shows the exit confirmation dialog
    // other: counts free plays and offers a rewarded ad on the third

    public final int mode;

    public DelayedRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor;
        AdsManager com;

        switch (mode) {
            case 0:
                com = AdsManager.instance;
                // The string follows the IAB TCF purpose-consent format, where the first character
                // is purpose 1. Any character other than "1" counts as a refusal.
                com.iabConsent = com.prefs.getString("IABTCF_PurposeConsents", "");
                editor = com.prefs.edit();

                if (!com.iabConsent.isEmpty()) {
                    // A non-empty string first clears AdsBlock. With consent given, control drops
                    // to the interstitial code below.
                    editor.putInt("AdsBlock", 0);
                    editor.commit();

                    if (!String.valueOf(com.iabConsent.charAt(0)).equals("1")) { // consent False
                        // Each refusal raises ConsentFalse. On the 15th (14 + 1 = 15), the counter
                        // goes back to 0, consentInfo.a() runs and AdsBlock becomes 1. A refusal
                        // never reaches the interstitial code.
                        editor.putInt("ConsentFalse", com.prefs.getInt("ConsentFalse", 0) + 1);
                        editor.commit();

                        if (com.prefs.getInt("ConsentFalse", 0) == 15) {

                            // RESET CONSENT COUNTER
                            editor.putInt("ConsentFalse", 0);
                            editor.commit();

                            com.consentInfo.a();

                            editor.putInt("AdsBlock", 1);
                            editor.commit();
                        }
                        break;
                    }

                } else if (com.prefs.getInt("AdsBlock", 0) != 0 && (com.adsBlock != 0 || !com.iabConsent.isEmpty())) {
                    break;
                }

                // Setting status to 2 keeps ConsentTask from setting game state 1 when this ad
                // closes.
                com.status = 2;

                if (com.interstitialAd != null) {
                    com.interstitialAd.b(com.activity);
                } else if (com.interstitialAd == null) {
                    com.loadInterstitial(2);
                }
                break;

            case 1:
                com = AdsManager.instance;
                // With status 1, the consent string is reread and a task gets the manager and an
                // editor 4000 ms later. new Handler() binds to the current thread's looper, so
                // this must run on a thread that has one.
                if (com.status == 1) {
                    com.iabConsent = com.prefs.getString("IABTCF_PurposeConsents", "");
                    editor = com.prefs.edit();

                    Handler handler = new Handler();
                    Runnable runnable = new l.InterstitialGate(11, com, editor);
                    handler.postDelayed(runnable, 4000);
                } else {
                    ((BELANinjaActivity) com.gameActivity).setState(1);
                    com.loadInterstitial(2);
                }
                break;

            case 2:

                com = AdsManager.instance;
                // Exit maps to action 8, which reaches the System.exit default case of
                // DialogClickListener; Cancel maps to 0 and More maps to 1.
                AlertDialog.Builder builder = new AlertDialog.Builder(com.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Confirm");
                builder.setMessage("You sure you want to exit?");
                builder.setPositiveButton("Exit", new DialogClickListener(com, 8));
                builder.setNeutralButton("Cancel", new DialogClickListener(com, 0));
                builder.setNegativeButton("More", new DialogClickListener(com, 1));
                builder.setCancelable(false);
                builder.show();
                break;

            default:
                com = AdsManager.instance;
                com.editor = com.prefs.edit();
                
                // CoulayGame counts games started. Values 0 to 2 are raised by one before the game
                // starts, so 3 is reached after three plays. At 3 the offer appears only if a
                // rewarded ad is loaded, and the count is left unchanged. With no ad loaded the
                // game just starts and stays at 3, so the check repeats next time. Values above 3
                // reset to 0.
                if (com.prefs.getInt("CoulayGame", 0) == 3){ // 3 PLAY GAME FREE
                    if (com.rewardedAd != null) {
                        builder = new AlertDialog.Builder(com.activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        builder.setTitle("Confirm");
                        builder.setMessage("You have run out of free play. "
                                + "Watch a ad video to get 3 more play game.");
                        builder.setPositiveButton("YES", new DialogClickListener(com, 2));
                        builder.setNeutralButton("NO", new DialogClickListener(com, 3));
                        builder.setCancelable(false);
                        builder.show();
                        break;
                    }
                } else {
                    if (com.prefs.getInt("CoulayGame", 0) > 3) {
                        com.editor.putInt("CoulayGame", 0);
                    } else { 
                        com.editor.putInt("CoulayGame", com.prefs.getInt("CoulayGame", 0) + 1);
                    }
                    com.editor.commit();
                }
                ((BELANinjaActivity) com.gameActivity).startGame();
        }
    }
}
