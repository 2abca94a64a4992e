/*
 * Checks the ads manager's start-up wiring and its flows through the Player helper: the start-up
 * interstitial gate, the free-play count that offers a rewarded ad, and the counting of consent
 * refusals and showing of ads at game over. The tests construct the callback objects and invoke
 * them by hand, and dialog buttons are pressed through Player.press.
 */
package com.mimerix.hadwxr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.google.android.gms.internal.ads.bk;
import com.google.android.gms.internal.ads.eq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.consent.AdLoadCallback;
import app.consent.AdsManager;
import app.consent.InterstitialCallback;

import l.InterstitialGate;

/** The ads manager's start-up wiring and the ad and consent flows, with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AdsTest
{
   /**
    * Reads a dialog's message text through its Robolectric shadow.
    */
   static String message(AlertDialog dialog)
   {
      return shadowOf(dialog).getMessage().toString();
   }

   @Test
   public void startUpWiresTheAdsManagerBeforeTheSecondFrame()
   {
      Player p = new Player();
      AdsManager ads = AdsManager.instance;
      assertSame(p.a, ads.activity);
      assertSame(p.a, ads.gameActivity);
      assertSame(PreferenceManager.getDefaultSharedPreferences(p.a), ads.prefs);
      assertNotNull(ads.consentInfo);
      assertEquals(1, ads.status);
   }

   @Test
   public void splashGateLeavesARoundStartedAfterTheFailedLoadAlone()
   {
      Player p = Player.onMenu();
      // With help already seen, the first menu button starts a round. Four seconds later the gate
      // has run, and it must leave state 2 alone.
      p.prefs.edit().putBoolean("is_help_showed", true).commit();
      p.tap(p.a.menuButtons[0]);
      p.idle(4000);
      assertEquals(2, p.a.currentState);
   }

   @Test
   public void splashGateOnTheTitleShowsTheLoadedAdAndEndsOnTheMenu()
   {
      Player p = new Player();
      AdsManager ads = AdsManager.instance;
      new InterstitialCallback(ads, 1).A(new bk());
      ads.iabConsent = "";
      // With this consent value the gate shows the ad, which clears interstitialAd, and the state
      // ends on the menu.
      new InterstitialGate(11, ads, null).run();
      assertNull(ads.interstitialAd);
      assertEquals(1, p.a.currentState);
   }

   @Test
   public void splashGateWithRefusedConsentKeepsTheAdAndGoesToTheMenu()
   {
      Player p = new Player();
      AdsManager ads = AdsManager.instance;
      new InterstitialCallback(ads, 1).A(new bk());
      ads.iabConsent = "0";
      // "0" refuses consent, so the ad is kept and the gate goes straight to the menu.
      new InterstitialGate(11, ads, null).run();
      assertNotNull(ads.interstitialAd);
      assertEquals(1, p.a.currentState);
   }

   @Test
   public void theFourthStartOffersAnAdWhoseRewardStartsTheGame()
   {
      Player p = Player.onMenu();
      // CoulayGame counts starts. From 2, the tap raises it to 3 and runs the round, and two back
      // presses return to the menu.
      p.prefs.edit().putBoolean("is_help_showed", true).putInt("CoulayGame", 2).commit();
      p.tap(p.a.menuButtons[0]);
      assertEquals(3, p.prefs.getInt("CoulayGame", 0));
      p.back();
      p.back();
      assertEquals(1, p.a.currentState);
      new AdLoadCallback(AdsManager.instance).A(new eq(1));
      // At a count of 3 the next start asks first. Accepting sets the count to 1 and starts the
      // game.
      p.tap(p.a.menuButtons[0]);
      assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("You have run out of free play"));
      Player.press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(1, p.prefs.getInt("CoulayGame", 0));
      assertEquals(2, p.a.currentState);
   }

   @Test
   public void yesWithNoAdLoadedWarnsAndOkStartsTheGame()
   {
      Player p = Player.onMenu();
      p.prefs.edit().putBoolean("is_help_showed", true).putInt("CoulayGame", 3).commit();
      AdsManager ads = AdsManager.instance;
      new AdLoadCallback(ads).A(new eq(1));
      p.tap(p.a.menuButtons[0]);
      new AdLoadCallback(ads).z(null);
      // Yes brings up the not-updated warning here, and its OK still starts the round.
      Player.press(DialogInterface.BUTTON_POSITIVE);
      assertEquals("Your ads has not been updated yet, please try again later!",
            message(ShadowAlertDialog.getLatestAlertDialog()));
      Player.press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(2, p.a.currentState);
   }

   @Test
   public void freePlayCountAboveThreeWrapsToZero()
   {
      Player p = Player.onMenu();
      p.prefs.edit().putBoolean("is_help_showed", true).putInt("CoulayGame", 4).commit();
      p.tap(p.a.menuButtons[0]);
      // A count of 4, above 3, becomes 0 on the tap.
      assertEquals(0, p.prefs.getInt("CoulayGame", -1));
   }

   @Test
   public void theFifteenthRefusalResetsTheCountAndTheConsentAndBlocksAds()
   {
      Player p = Player.inGame();
      // With consent refused and 14 refusals, this game over is the 15th. It resets the count,
      // sets AdsBlock to 1 and removes consent_status.
      p.prefs.edit().putString("IABTCF_PurposeConsents", "0").putInt("ConsentFalse", 14)
            .putInt("consent_status", 2).commit();
      p.gameOver();
      assertEquals(5, p.a.currentState);
      assertEquals(0, p.prefs.getInt("ConsentFalse", -1));
      assertEquals(1, p.prefs.getInt("AdsBlock", 0));
      assertFalse(p.prefs.contains("consent_status"));
   }

   @Test
   public void refusalsPastFifteenKeepCounting()
   {
      Player p = Player.inGame();
      // From 15 the next refusal makes 16, and AdsBlock stays unset.
      p.prefs.edit().putString("IABTCF_PurposeConsents", "0").putInt("ConsentFalse", 15).commit();
      p.gameOver();
      assertEquals(16, p.prefs.getInt("ConsentFalse", -1));
      assertEquals(0, p.prefs.getInt("AdsBlock", 0));
   }

   @Test
   public void withConsentAGameOverShowsAReadyAdOrLoadsOne()
   {
      Player p = Player.inGame();
      p.prefs.edit().putString("IABTCF_PurposeConsents", "1").commit();
      AdsManager ads = AdsManager.instance;
      // With consent given and an ad ready, game over clears interstitialAd and leaves the
      // manager's status at 2.
      new InterstitialCallback(ads, 2).A(new bk());
      p.gameOver();
      assertNull(ads.interstitialAd);
      assertEquals(2, ads.status);
      assertEquals(5, p.a.currentState);
   }

   @Test
   public void aNewInstallIsAskedOnceAndARefusalIsCountedAtTheNextGameOver()
   {
      Player p = new Player().frames(2);
      assertEquals(4, p.a.currentState);
      assertNotNull(Player.consentForm());
      // No stores the refusal string, sets consent_status to 3 and moves from the title to the
      // menu.
      Player.press(DialogInterface.BUTTON_NEGATIVE);
      assertNull(Player.consentForm());
      assertEquals("0000000000", p.prefs.getString("IABTCF_PurposeConsents", ""));
      assertEquals(3, p.prefs.getInt("consent_status", 0));
      assertEquals(1, p.a.currentState);

      Player again = Player.inGame();
      assertNull(Player.consentForm());
      // The later round does not ask again, and its game over counts one refusal and leaves status
      // other than 2.
      again.gameOver();
      assertEquals(1, again.prefs.getInt("ConsentFalse", 0));
      assertNotEquals(2, AdsManager.instance.status);
   }
}
