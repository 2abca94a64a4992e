/*
 * Wraps a Robolectric-built activity and drives it the way a player would. The constructor creates
 * the activity and hands its GL view a RecordingGL at 480 x 800. frames, touch, tap, back,
 * gameOver and press then feed it draws, touches, keys, messages and dialog clicks. Each input
 * method idles the main looper afterwards, so posted work runs before the caller asserts. The
 * static builders onMenu and inGame chain these steps to reach the menu or a round, and both the
 * tests and the script runner go through this one path.
 */
package com.mimerix.hadwxr;

import static org.robolectric.Shadows.shadowOf;

import a3.m_2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.Globals;
import com.rmtzta.ynymxm.R;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.gl.RecordingGL;
import app.render.SpriteFrame;

/** Starts the game on a 480 x 800 px screen with the GL stand-in and plays it as a player does. */
final class Player
{
   /**
    * controller drives the lifecycle (pause, resume, and the rest of start-up in Play), while a is
    * the created activity that tests inspect.
    */
   final ActivityController<BELANinjaActivity> controller;
   final BELANinjaActivity a;
   /**
    * Collects every draw so tests can read back the last frame with frame().
    */
   final RecordingGL gl = new RecordingGL();
   final SharedPreferences prefs;

   /** The activity just created: the title shows and nothing has run on the main looper yet. */
   Player()
   {
      // Every sound lasts an hour here: Robolectric's player would loop a short clip without end.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
      // Cleared before each build because it is static and would otherwise keep a value set during
      // an earlier test.
      Globals.prefs = null;
      controller = Robolectric.buildActivity(BELANinjaActivity.class).create();
      a = controller.get();
      prefs = PreferenceManager.getDefaultSharedPreferences(a);
      // Robolectric creates no GL surface, so the view receives the recording GL and the 480 x 800
      // size by hand.
      a.glView.onSurfaceCreated(gl, null);
      a.glView.onSurfaceChanged(gl, 480, 800);
   }

   /** Past the intro, on the menu (drawn once) after the start-up ad failed to load. */
   static Player onMenu()
   {
      // Two frames show the title, a second of looper time lets the menu open by itself, and one
      // more frame draws the menu.
      return new Player().frames(2).idle(1000).frames(1);
   }

   /** Lets the main looper run for ms. */
   Player idle(long ms)
   {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
      return this;
   }

   /** In a round, started from the menu by a player who has seen the help. */
   static Player inGame()
   {
      Player p = onMenu();
      // Saving the help flag first makes the start button open a round rather than the help
      // screen.
      p.prefs.edit().putBoolean("is_help_showed", true).commit();
      p.tap(p.a.menuButtons[0]);
      return p;
   }

   /** Draws n frames 16 ms apart (the scenes' clock is the wall clock), letting the main looper run after each. */
   Player frames(int n)
   {
      for (int i = 0; i < n; i++)
      {
         gl.beginFrame();
         a.glView.onDrawFrame(gl);
         // Real time is parked because the scenes read the wall clock; idling the looper alone
         // would not move them forward.
         LockSupport.parkNanos(16_000_000);
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      }
      return this;
   }

   void touch(int action, float x, float y)
   {
      // The event goes straight to the activity's onTouchEvent, and the idle then runs whatever
      // that handler posted.
      a.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
      shadowOf(Looper.getMainLooper()).idle();
   }

   void tap(float x, float y)
   {
      touch(MotionEvent.ACTION_DOWN, x, y);
      // A tap is a down and an up at the same point, each followed by its own idle.
      touch(MotionEvent.ACTION_UP, x, y);
   }

   void tap(SpriteFrame button)
   {
      // Aims at the centre of the button's bounds.
      tap(button.bounds.centerX(), button.bounds.centerY());
   }

   /** Presses a button of the dialog showing; on the consent form, positive consents and negative refuses. */
   static void press(int button)
   {
      m_2 form = consentForm();
      // The consent form is answered through its host with true only for the positive button. Any
      // other dialog has the requested button clicked.
      if (form != null) form.host.answer(button == DialogInterface.BUTTON_POSITIVE);
      else ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** The consent form's page while its dialog is the latest one showing, else null. */
   static m_2 consentForm()
   {
      Dialog d = ShadowDialog.getLatestDialog();
      // The form is looked for as the first child of the dialog's content view; a hidden or absent
      // dialog yields null.
      View page = d != null && d.isShowing() ? ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) : null;
      return page instanceof m_2 ? (m_2) page : null;
   }

   /** The message the scene posts after the player's fall. */
   Player gameOver()
   {
      a.handler.sendEmptyMessage(R.id.msg_game_over);
      // Idling after sending lets the activity's handler act on the message before the caller
      // asserts.
      shadowOf(Looper.getMainLooper()).idle();
      return this;
   }

   void back()
   {
      // Only a key-down event is sent, through onKeyDown; the idle runs anything the handling
      // posts.
      a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      shadowOf(Looper.getMainLooper()).idle();
   }
}
