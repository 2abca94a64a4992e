/*
 * Runs a text script against a live game, one command per line, printing each command followed by
 * a status line. Blank lines and lines starting with # are skipped. Every other line is split on
 * whitespace and handed by run to Player's input methods, lifecycle calls or a dump of the last
 * recorded frame. After each command, any started activity is taken and kept so that status can
 * report it alongside the state, scene, scores, mission, goals, consent preferences and dialog.
 */
package com.mimerix.hadwxr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.game.ParticleSheet;
import app.game.SpriteFactory;
import app.gl.RecordingGL;

/**
 * Starts the game as Android would, on a 480 x 800 px screen, and plays the script of commands
 * in the file named by -Dscript, printing a status line after each:
 * mvn -q test -Dtest=Play -Dscript=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play
{
   private Player p;
   /**
    * Holds the action and data of the latest started activity; it stays "-" until one starts and
    * then carries over to later lines.
    */
   private String lastIntent = "-";

   @Test
   public void play() throws Exception
   {
      p = new Player();
      // Brings the created activity through the rest of its start-up lifecycle. No frames are
      // drawn here, so the script itself controls every frame from the title on.
      p.controller.start().postCreate(null).resume().visible();
      for (String line : Files.readAllLines(Paths.get(System.getProperty("script"))))
      {
         String[] w = line.trim().split("\\s+");
         // A line of only spaces trims and splits to a single empty word, which the isEmpty check
         // skips.
         if (w[0].isEmpty() || w[0].startsWith("#")) continue;
         System.out.println("> " + line.trim());
         run(w);
         // getNextStartedActivity removes the intent from Robolectric's queue, so only one intent
         // is taken per line and each is reported once.
         Intent next = shadowOf(p.a).getNextStartedActivity();
         if (next != null) lastIntent = next.getAction() + " " + next.getData();
         System.out.println(status());
      }
   }

   private void run(String[] w)
   {
      // Coordinates are screen pixels; a missing or malformed number throws, which ends the run.
      switch (w[0])
      {
         case "frames" -> p.frames(Integer.parseInt(w[1]));
         case "tap" -> p.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "down" -> p.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "move" -> p.touch(MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "up" -> p.touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "back" -> p.back();
         case "pause" -> p.controller.pause();
         case "resume" -> p.controller.resume();
         // Any word other than positive or negative presses the neutral button.
         case "dialog" -> Player.press(switch (w[1]) {
            case "positive" -> AlertDialog.BUTTON_POSITIVE;
            case "negative" -> AlertDialog.BUTTON_NEGATIVE;
            default -> AlertDialog.BUTTON_NEUTRAL;
         });
         case "screen" -> {
            // Prints each draw of the last recorded frame with its texture name and rectangle.
            for (RecordingGL.Draw d : p.gl.frame())
               System.out.printf("  %-24s x=%.0f y=%.0f w=%.0f h=%.0f%n", name(d.texture), d.x, d.y, d.width, d.height);
         }
         default -> System.out.println("  unknown command");
      }
   }

   private String name(int texture)
   {
      // Maps a GL texture id back to its sheet's name by linear search, falling back to "#"
      // followed by the id when no sheet matches.
      for (ParticleSheet s : p.a.textureAtlas.textures)
         if (s.textureId == texture) return s.name;
      return "#" + texture;
   }

   private String status()
   {
      // The score is distance plus hits, or "-" while no round exists.
      String score = p.a.gameScene == null ? "-" : String.valueOf(p.a.gameScene.distanceScore + p.a.gameScene.hitScore);
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      // The consent form is checked first because it is shown as a dialog too. Otherwise the
      // latest alert dialog is reported only while it is showing.
      String dialog = Player.consentForm() != null ? "consent form"
         : d != null && d.isShowing() ? shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage() : "-";
      // The mission is printed one-based: an index of 0 shows as mission=1.
      return "  state=" + p.a.currentState + " scene=" + p.a.glView.sprite.getClass().getSimpleName()
         + " score=" + score + " best=" + p.prefs.getLong("Score", 0) + " mission=" + (SpriteFactory.missionIndex + 1)
         + " goals=" + SpriteFactory.firstGoalDone + "/" + SpriteFactory.secondGoalDone
         + " consent=" + p.prefs.getInt("consent_status", 0) + "/" + p.prefs.getString("IABTCF_PurposeConsents", "-")
         + " refusals=" + p.prefs.getInt("ConsentFalse", 0) + " dialog=" + dialog + " intent=" + lastIntent;
   }
}
