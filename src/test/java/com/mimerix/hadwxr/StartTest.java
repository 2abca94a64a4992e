package com.mimerix.hadwxr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.BoardScene;
import app.game.StaticLayer;
import app.gl.RecordingGL;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest
{
   @Test
   public void titleThenMenu() throws Exception
   {
      BELANinjaActivity activity = Robolectric.buildActivity(BELANinjaActivity.class).setup().get();
      RecordingGL gl = new RecordingGL();
      activity.glView.onSurfaceCreated(gl, null);
      activity.glView.onSurfaceChanged(gl, 480, 800);
      assertTrue(activity.glView.sprite instanceof StaticLayer);
      for (int i = 0; i < 300 && activity.currentState != 1; i++)
      {
         activity.glView.onDrawFrame(gl);
         Thread.sleep(16);
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      }
      assertEquals(1, activity.currentState);
      assertTrue(activity.glView.sprite instanceof BoardScene);
   }
}
