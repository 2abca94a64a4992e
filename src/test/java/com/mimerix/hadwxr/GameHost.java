package com.mimerix.hadwxr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.gl.RecordingGL;

/**
 * The host's part of a run: Android starts the activity, the GL thread hands the renderer its
 * surface and draws frames about 16 ms apart (the game's clock is the wall clock), and touches
 * reach the activity in pixels.
 */
public final class GameHost
{
   public final ActivityController<BELANinjaActivity> controller;
   public final BELANinjaActivity activity;
   public final RecordingGL gl = new RecordingGL();

   public GameHost()
   {
      // The media stand-in plays any sound file as a short clip.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
      controller = Robolectric.buildActivity(BELANinjaActivity.class).setup();
      activity = controller.get();
      activity.glView.onSurfaceCreated(gl, null);
      activity.glView.onSurfaceChanged(gl, 480, 800);
   }

   public void frames(int n)
   {
      for (int i = 0; i < n; i++)
      {
         gl.beginFrame();
         activity.glView.onDrawFrame(gl);
         try
         {
            Thread.sleep(16);
         }
         catch (InterruptedException e)
         {
            throw new RuntimeException(e);
         }
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      }
   }

   /** Draws frames until the activity is in the given state, at most n frames. */
   public void framesUntil(int state, int n)
   {
      for (int i = 0; i < n && activity.currentState != state; i++) frames(1);
   }

   public void touch(int action, float x, float y)
   {
      long now = SystemClock.uptimeMillis();
      MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
      activity.dispatchTouchEvent(e);
      e.recycle();
      shadowOf(Looper.getMainLooper()).idle();
   }

   public void tap(float x, float y)
   {
      touch(MotionEvent.ACTION_DOWN, x, y);
      touch(MotionEvent.ACTION_UP, x, y);
   }
}
