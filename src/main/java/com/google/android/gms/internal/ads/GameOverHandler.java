/*
 * Turns the game-over message into the game-over screen. It flags the scene, saves the score, and
 * fills the panel's score and best rows and its goal flags. It then shows the ticker, persists
 * sprite state, switches to state 5 and queues a DelayedRunnable on the UI thread. Because
 * setState(5) comes after all of this, any later copy of the message fails the state-2 check and
 * is dropped.
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mimerix.hadwxr.BELANinjaActivity;
import com.rmtzta.ynymxm.R;

import app.config.Layout;
import app.consent.AdsManager;
import app.consent.DelayedRunnable;
import app.game.GameScene;
import app.game.PanelScene;
import app.game.ScrollingRow;
import app.game.SpriteFactory;
import app.game.Ticker;

/**
 * The activity's UI-thread handler. After the player's fall the scene posts game over on every
 * tick; it is acted on once, while the round is still in the game state.
 */
public final class GameOverHandler extends Handler
{
   public final BELANinjaActivity activity;

   public GameOverHandler(BELANinjaActivity activity)
   {
      super(Looper.getMainLooper());
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message)
   {
      if (message.what != R.id.msg_game_over || activity.currentState != 2)
      {
         return;
      }
      GameScene game = activity.gameScene;
      // Setting the flag under the scene's lock orders it with any code that synchronizes on the
      // same scene object.
      synchronized (game)
      {
         game.bonusActive = true;
      }
      activity.saveScore();

      // The score (scores_current) and best (scores_best) rows, above the goal rows and the Ticker.
      PanelScene panel = game.gameOverPanel;
      // Runs before the best score is read, so that Layout.prefs is set by then.
      Layout.initPreferences(activity);
      showNumber(panel.rowTwo, game.getScore());
      showNumber(panel.rowOne, Layout.prefs.getLong("Score", 0L));
      // Both offsets are fractions of the body sprite's height measured from bodyY, so bodyY 100
      // and height 200 give 254 and 274.
      panel.offsetX = panel.bodyY + panel.bodySprite.height * 0.77F;
      panel.offsetY = panel.bodyY + panel.bodySprite.height * 0.87F;
      panel.flipped = SpriteFactory.firstGoalDone;
      panel.selected = SpriteFactory.secondGoalDone;
      Ticker hud = activity.ticker;
      hud.game = game;
      hud.show(Layout.hudOffsetX, Layout.hudOffsetY, 2);
      // A finished mission: the number fades to red and moves on (Ticker.draw).
      if (SpriteFactory.firstGoalDone && SpriteFactory.secondGoalDone)
      {
         hud.elapsed = 0;
         hud.fadeStep = 0.02F;
         hud.active = true;
      }

      SpriteFactory.persistState(activity);
      activity.setState(5);
      AdsManager.mainActivity.runOnUiThread(new DelayedRunnable(0));
   }

   private static void showNumber(ScrollingRow row, long value)
   {
      // Ten slots fit any non-negative int. splitDigits fills them from the end, and the copy
      // moves the digits to the front, so 305 becomes 3, 0, 5 with a count of 3.
      int[] digits = new int[10];
      int first = Globals.splitDigits(digits, (int) value);
      System.arraycopy(digits, first, digits, 0, digits.length - first);
      row.setIndices(digits, digits.length - first);
   }
}
