package com.mimerix.hadwxr;

import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import app.game.ParticleSheet;
import app.gl.RecordingGL;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TmpRenderDump
{
   static void dump(String what, Player p)
   {
      Map<Integer, String> names = new HashMap<>();
      for (ParticleSheet s : p.a.textureAtlas.textures) names.put(s.cursor, s.name);
      System.out.println("== " + what + " state " + p.a.currentState + " live " + p.gl.textures.size());
      for (RecordingGL.Draw d : p.gl.frame())
         System.out.println("  " + names.get(d.texture) + (p.gl.textures.contains(d.texture) ? "" : " (NOT LIVE)") + " at " + d.x + "," + d.y + " " + d.width + "x" + d.height);
   }

   @Test
   public void dump()
   {
      Player p = new Player().frames(1);
      dump("title", p);
      p.frames(2);
      dump("menu", p);
      p.tap(p.a.menuButtons[1]);
      p.frames(1);
      dump("help", p);
      p.back();
      p.prefs.edit().putBoolean("is_help_showed", true).commit();
      p.tap(p.a.menuButtons[0]);
      p.frames(1);
      dump("game", p);
      p.frames(200);
      dump("game later", p);
      p.tap(p.a.stopButton);
      p.frames(1);
      dump("paused", p);
   }
}
