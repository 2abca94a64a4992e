package com.mimerix.hadwxr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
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
   public void titleThenMenu()
   {
      GameHost host = new GameHost();
      assertTrue(host.activity.glView.sprite instanceof StaticLayer);
      host.framesUntil(1, 300);
      assertEquals(1, host.activity.currentState);
      host.frames(1);
      assertTrue(host.activity.glView.sprite instanceof BoardScene);
      int cover = host.activity.textureAtlas.textures[16].cursor;
      boolean drawn = false;
      for (RecordingGL.Draw d : host.gl.frame()) drawn |= d.texture == cover;
      assertTrue("the menu draws cover.jpg", drawn);
   }
}
