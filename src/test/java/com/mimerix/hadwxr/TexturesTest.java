/*
 * Runs the game through Player on a 480 by 800 screen and reads RecordingGL's live names and
 * draws: the menu's layout in one test, and group loading across scenes and a fresh surface in the
 * other.
 */
package com.mimerix.hadwxr;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.ParticleSheet;
import app.gl.RecordingGL;

/** Each scene's texture group is loaded from the assets, drawn, and swapped with the scene. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TexturesTest
{
   /**
    * True only if every id of the group is a live name; an empty group gives true.
    */
   static boolean live(RecordingGL gl, int[] group)
   {
      for (int id : group) if (!gl.textures.contains(id)) return false;
      return true;
   }

   @Test
   public void menuDrawsItsImagesWithTheNamesLoadedForThem()
   {
      Player p = Player.onMenu();
      ParticleSheet[] t = p.a.textureAtlas.textures;
      RecordingGL.Draw cover = null, play = null;
      for (RecordingGL.Draw d : p.gl.frame())
      {
         assertTrue(p.gl.textures.contains(d.texture));
         if (d.texture == t[16].textureId) cover = d;
         if (d.texture == t[7].textureId) play = d;
      }
      assertEquals(480, cover.width, 0);
      assertEquals(800, cover.height, 0);
      // The play image sits 186 in from the right edge, so with a 480-wide screen its left side is
      // at 480 - 186 = 294.
      assertEquals(480 - 186, play.x, 0);
      assertEquals(469, play.y, 0);
   }

   @Test
   public void scenesLoadAndFreeTheirGroupsAndANewSurfaceReloadsTheCurrentOne()
   {
      Player p = new Player();
      int[][] ids = p.a.textureAtlas.textureIds;
      assertTrue(live(p.gl, ids[3]));
      assertEquals(1, p.gl.textures.size());
      p.frames(2).idle(1000).frames(1);
      assertTrue(live(p.gl, ids[0]) && live(p.gl, ids[1]) && live(p.gl, ids[2]));
      assertEquals(20 + 362 + 1, p.gl.textures.size());
      p.prefs.edit().putBoolean("is_help_showed", true).commit();
      p.tap(p.a.menuButtons[0]);
      p.frames(1);
      assertTrue(live(p.gl, ids[1]));
      assertEquals(362, p.gl.textures.size());
      // A fresh RecordingGL holds no names, so only what the new surface reloads shows up in it.
      RecordingGL gl = new RecordingGL();
      p.a.glView.onSurfaceCreated(gl, null);
      assertTrue(live(gl, ids[1]));
      assertEquals(362, gl.textures.size());
      // Atlas entry 41 maps to index 21 of group 1, since that group starts at atlas entry 20.
      assertEquals(ids[1][41 - 20], p.a.textureAtlas.textures[41].textureId);
   }
}
