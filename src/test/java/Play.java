import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.mimerix.hadwxr.BELANinjaActivity;
import com.mimerix.hadwxr.GameHost;

import app.config.Layout;
import app.game.ParticleSheet;
import app.game.SpriteFactory;
import app.gl.RecordingGL;

/**
 * Starts the game as Android would, on a 480 x 800 px screen, and plays a script of commands
 * from the file named by -Dscript, printing a status line after each. Run it with
 * mvn -q test -Dtest=Play -Dscript=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play
{
   private GameHost host;
   private BELANinjaActivity activity;
   private String lastIntent = "-";

   @Test
   public void play() throws Exception
   {
      host = new GameHost();
      activity = host.activity;
      for (String line : Files.readAllLines(Paths.get(System.getProperty("script"))))
      {
         String[] w = line.trim().split("\\s+");
         if (w[0].isEmpty() || w[0].startsWith("#")) continue;
         System.out.println("> " + line.trim());
         run(w);
         System.out.println(status());
      }
   }

   private void run(String[] w)
   {
      switch (w[0])
      {
         case "frames" -> host.frames(Integer.parseInt(w[1]));
         case "tap" -> host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "down" -> host.touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "move" -> host.touch(MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "up" -> host.touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
         case "back" -> {
            if (!activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
               System.out.println("  back not handled by the game");
         }
         case "pause" -> host.controller.pause();
         case "resume" -> host.controller.resume();
         case "dialog" -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            int which = switch (w[1]) {
               case "positive" -> AlertDialog.BUTTON_POSITIVE;
               case "negative" -> AlertDialog.BUTTON_NEGATIVE;
               default -> AlertDialog.BUTTON_NEUTRAL;
            };
            if (d == null || !d.isShowing()) System.out.println("  no dialog showing");
            else d.getButton(which).performClick();
         }
         case "screen" -> {
            for (RecordingGL.Draw d : host.gl.frame())
               System.out.printf("  %-24s x=%.0f y=%.0f w=%.0f h=%.0f%n", name(d.texture), d.x, d.y, d.width, d.height);
         }
         default -> System.out.println("  unknown command");
      }
      idle();
   }

   private void idle()
   {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) lastIntent = next.getAction() + " " + next.getData();
   }

   private String name(int texture)
   {
      for (ParticleSheet s : activity.textureAtlas.textures)
         if (s.cursor == texture) return s.name;
      return "#" + texture;
   }

   private String status()
   {
      String score = "-";
      if (activity.gameScene != null)
         score = String.valueOf(activity.gameScene.elapsedTotal + activity.gameScene.elapsedBase);
      Layout.initPreferences(activity);
      AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
      String dialog = d != null && d.isShowing() ? shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage() : "-";
      return "  state=" + activity.currentState + " scene=" + activity.glView.sprite.getClass().getSimpleName()
         + " score=" + score + " best=" + Layout.prefs.getLong("Score", 0) + " mission=" + (SpriteFactory.missionIndex + 1)
         + " goals=" + SpriteFactory.firstGoalDone + "/" + SpriteFactory.secondGoalDone
         + " dialog=" + dialog + " intent=" + lastIntent;
   }
}
