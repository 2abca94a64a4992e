/*
 * Holds the ad and consent state shared by the app and starts every load. The runnables and
 * listeners reach one manager through the static instance field and read and write its public
 * fields directly. The load callbacks fill rewardedAd and interstitialAd, and the slots are
 * cleared again after use or failure. status chooses what happens after an interstitial closes.
 * loadConsentForm must run on the main thread, and its results come back through ConsentCallbacks
 * objects bound to this manager.
 */
package app.consent;

import a3.d0_2;
import a3.g0_2;
import a3.h0_2;
import a3.l_2;
import a3.m_2;
import a3.n_2;
import a3.o_2;
import a3.p_2;
import a3.x_2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Holder;
import com.google.android.gms.internal.ads.eq;
import com.google.android.gms.internal.ads.Globals;

import consent.ConsentHost;

import l.e2_2;

// Loads the consent form, interstitial ads and rewarded ads.

public final class AdsManager {

    /**
     * Mode of the latest interstitial request, written by loadInterstitial. When it is 1,
     * ConsentTask puts the game activity into state 1 once that interstitial is done.
     */
    public int status = 0; 
    /**
     * Passed to loadInterstitial by ConsentFlow when the consent status is 3 and ads are blocked.
     */
    public int defaultStatus = 0;

    public boolean canShowAds = true;
    public boolean consentShown = false;

    public static Activity mainActivity;
    public Activity activity;
    public ConsentHost gameActivity;
    public h0_2 consentInfo;  
    public eq rewardedAd;
    public a2.a interstitialAd;
    public static AdsManager instance;  
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String iabConsent;
    public int adsBlock;
    public int rewardAmount = 0;

    /**
     * Tries the market URI first. It falls back to the web page for the same package id only when
     * no activity handles that URI. A second ActivityNotFoundException is swallowed, so the call
     * does not throw it.
     */
    public static void openStore() {
        AdsManager com = AdsManager.instance;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="
                + com.activity.getPackageName()));
        boolean marketFound = false;
        try {
            com.activity.startActivity(intent);
            marketFound = true;
        } catch (ActivityNotFoundException e) {
        }

        if (!marketFound) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                    + com.activity.getPackageName()));  
            try {
                com.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app can open the store page
            }
        }
    }

    public final void loadConsentForm() {
        Activity activity = this.activity;
        ConsentCallbacks begProvider = new ConsentCallbacks(this);
        ConsentCallbacks begError = new ConsentCallbacks(this);
        a3.j_2 consentForm = (a3.j_2) ((d0_2) a3.c.f(activity).f).b();
        Handler handler = x_2.a;

        // The thread check comes after the form is fetched but before any view work. A call from
        // another thread throws IllegalStateException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("Method must be call on main thread.");
		}

        l_2 consentFormData = (l_2) consentForm.b.get();

        // With no form data, no WebView is built; formError.a() runs and the method returns.
        if (consentFormData == null) {
            g0_2 formError = new g0_2("No available form can be built.", 3);
            formError.a();
        } else {
            // Wires the form data into the module, builds the dialog factory and gives it a new
            // WebView on the main-thread handler.
            m3.a formModule = (m3.a) consentForm.a.b();
            formModule.l = consentFormData;
            e2_2 facClient = new e2_2((a3.c) formModule.k, consentFormData);
            a3.i_2 dialogFac = (a3.i_2) ((d0_2) facClient.n).b();
            n_2 creator = (n_2) dialogFac.e;
            o_2 clientC = (o_2) creator.j.b();
            Handler mainThread = x_2.a;
            Globals.checkNotNull(mainThread);
            x1.n_2 host = ((p_2) creator.k).b();
            m_2 webCl = new m_2(clientC, mainThread, host);
            dialogFac.g = webCl;
            // The form is HTML loaded from formData with its own base URL, so the view needs
            // JavaScript and a transparent background.
            webCl.setBackgroundColor(0);
            webCl.getSettings().setJavaScriptEnabled(true);
            webCl.setWebViewClient(new w1.i_2(webCl));
            // begProvider and begError are handed to the form as its two callbacks, which is how
            // ConsentCallbacks receives the loaded form or its error.
            dialogFac.i.set(new a3.h_2(begProvider, begError));
            WebView formView = dialogFac.g;
            l_2 formData = dialogFac.d;
            formView.loadDataWithBaseURL(formData.a, formData.b, "text/html", "UTF-8", null);
            // Schedules a follow-up for dialogFac on the main handler 10000 ms after the load
            // starts.
            mainThread.postDelayed(new g.f_2(17, dialogFac), 10000L);
        }
    }

    /**
     * status is written before the request, so callbacks that later read host.status see this
     * request's mode. The listener keeps the same value, and on a load failure mode 1 sends the
     * game to the main menu.
     */
    public final void loadInterstitial(int status) {
        this.status = status;
        Holder adRequest = new Holder(7);
        q1.f_2 request = new q1.f_2(adRequest);
        InterstitialCallback listener = new InterstitialCallback(this, status);
        String AD_ID = "ca-app-pub-0000000000000000/0000000000";
        a2.a.a(activity.getBaseContext(), AD_ID, request, listener);
    }

    /**
     * Each call issues a new request. AdLoadCallback replaces rewardedAd when the request
     * completes, so an ad loaded earlier is overwritten, not queued.
     */
    public final void loadRewardedAd() {
        Holder adRequest = new Holder(7);
        q1.f_2 request = new q1.f_2(adRequest);
        AdLoadCallback listener = new AdLoadCallback(this);
        String AD_ID = "ca-app-pub-0000000000000000/1111111111";
        eq.a(activity, AD_ID, request, listener);
    }

}
