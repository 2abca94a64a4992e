/*
 * Drives whole game sessions through Player to check mission goals. It covers a goal met mid-round
 * being saved and announced, both goals advancing the mission and the saved level at game over,
 * and the pause panel and menu board showing the goals. It also checks that progress survives a
 * restart and that nothing is armed after the last mission. Helpers enter a round at a chosen
 * mission, meet the second goal by removing five BirdEnemy actors, and end a round with enough
 * real time for the game-over panel to appear. SpriteFactory's mission fields are static and are
 * read back alongside the saved preferences.
 */
package com.mimerix.hadwxr;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.AchievementId;
import app.game.BirdEnemy;
import app.game.BoardScene;
import app.game.GameScene;
import app.game.SidePanel;
import app.game.SpriteFactory;
import app.game.TextureQuad;

/** Mission goals, the notice, the next mission, the task board and saved progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MissionsTest
{
   /**
    * Looks up the quad for an atlas index through the activity's frame timer, so sprite fields can
    * be compared by identity with assertSame.
    */
   static TextureQuad quad(Player p, int index)
   {
      return p.a.frameTimer.loadQuad(p.a.textureAtlas, index);
   }

   /**
    * ORDER holds two entries per mission, so mission 2 slot 0 reads ORDER[4] and mission 1 slot 1
    * reads ORDER[3]. The entry's points field supplies the atlas index used with quad.
    */
   static int banner(int mission, int slot)
   {
      return AchievementId.ORDER[mission * 2 + slot].points;
   }

   /** Mission 1's second goal: five tanks (BirdEnemy) taken out. */
   static void killTanks(Player p)
   {
      GameScene s = p.a.gameScene;
      for (int i = 0; i < 5; i++)
      {
         // Each removal passes true, and five such removals are what the tests below rely on to
         // set the second goal.
         s.removeActor(new BirdEnemy(p.a.textureAtlas, s), true);
      }
   }

   static Player inGameAtMission(int mission)
   {
      Player p = Player.onMenu();
      // Set before start is tapped, so the round begins at this mission. The help flag is saved so
      // the tap starts the round rather than opening help.
      SpriteFactory.missionIndex = mission;
      p.prefs.edit().putBoolean("is_help_showed", true).commit();
      p.tap(p.a.menuButtons[0]);
      return p;
   }

   /** Game over, then the panel drawn past the Ticker's 500 ms wait (the scene clock is real time). */
   static void gameOver(Player p) throws InterruptedException
   {
      // Sleeping 600 ms leaves 100 ms of margin over the wait, and the 60 frames that follow let
      // the panel draw once the wait is over.
      p.gameOver().frames(1);
      Thread.sleep(600);
      p.frames(60);
   }

   @Test
   public void aGoalReachedInARoundIsSavedAndSlidesInItsNotice()
   {
      Player p = Player.inGame();
      GameScene s = p.a.gameScene;
      // A fresh mission-0 round arms both goals: the dart-star wait for one and birdGoal for the
      // other.
      assertTrue(s.stageController.awaitingDartStar);
      assertTrue(s.eventTimer.birdGoal);
      killTanks(p);
      assertTrue(SpriteFactory.secondGoalDone);
      assertTrue(p.prefs.getBoolean("secondGoalDone", false));
      // The notice starts opening at once and carries the banner of mission 0's second goal.
      assertTrue(s.countdownController.opening);
      assertSame(quad(p, banner(0, 1)), s.countdownController.icon);
   }

   @Test
   public void bothGoalsDoneMoveTheTaskScoreToTheNextMission() throws InterruptedException
   {
      Player p = Player.inGame();
      // completeGoal(0) plus the five kills meets both goals. The game over then moves the mission
      // to 1, saves it under "level" and sets the ticker's first slot.
      p.a.gameScene.view.completeGoal(0);
      killTanks(p);
      gameOver(p);
      assertEquals(1, SpriteFactory.missionIndex);
      assertEquals(1, p.prefs.getInt("level", 0));
      assertEquals(1, p.a.ticker.slots[0]);
      // The game-over panel already shows the next mission's first-goal banner.
      assertSame(quad(p, banner(1, 0)), p.a.gameScene.gameOverPanel.lowerBody);
      // Retrying starts the mission-1 round with a speed factor of 1.1 and an active item
      // controller.
      p.tap(p.a.gameOverButtons[1]);
      assertEquals(1.1F, p.a.gameScene.speedFactor, 1e-6F);
      assertTrue(p.a.gameScene.itemController.active);
   }

   @Test
   public void theBoardAndThePausePanelShowTheGoalsAndTheirTicks()
   {
      Player p = inGameAtMission(2);
      // With one goal done, pausing opens only the left side of the panel, and its lower body
      // shows mission 2's first-goal banner.
      p.a.gameScene.view.completeGoal(0);
      p.tap(p.a.stopButton);
      SidePanel pause = p.a.gameScene.pausePanel;
      assertTrue(pause.leftOpen);
      assertFalse(pause.rightOpen);
      assertSame(quad(p, banner(2, 0)), pause.lowerBody);
      // Leaving by the first pause button rebuilds the menu board for mission 2, which caches two
      // sprites and places the goal banner and tick quads.
      p.tap(p.a.pauseButtons[0]);
      BoardScene board = p.a.mainMenu;
      assertEquals(2, board.cachedBoardSpriteCount);
      assertSame(quad(p, banner(2, 0)), board.rightRearLegSprite);
      assertSame(quad(p, 379), board.torsoSprite);
      assertSame(quad(p, 378), board.leftEarSprite);
   }

   @Test
   public void progressReadsBackAfterLeavingAndRestartingTheApp()
   {
      Player p = inGameAtMission(4);
      p.a.gameScene.view.completeGoal(1);
      // Pause and resume mimic leaving the app. The statics are then reset by hand, so the values
      // the new Player reports can only come from saved preferences.
      p.controller.pause().resume();
      SpriteFactory.missionIndex = 0;
      SpriteFactory.secondGoalDone = false;
      Player q = Player.onMenu();
      assertEquals(4, SpriteFactory.missionIndex);
      assertFalse(SpriteFactory.firstGoalDone);
      assertTrue(SpriteFactory.secondGoalDone);
      assertSame(quad(q, 379), q.a.mainMenu.leftEarSprite);
   }

   @Test
   public void aGoalCompletesOnce()
   {
      Player p = Player.inGame();
      // No frames run between or after the two calls, so visible reflects only what completeGoal
      // itself set.
      p.a.gameScene.view.completeGoal(1);
      p.a.gameScene.view.completeGoal(1);
      assertFalse(p.a.gameScene.countdownController.visible);
   }

   @Test
   public void withOneGoalDoneTheMissionStaysAndTheDoneGoalIsNotArmedAgain() throws InterruptedException
   {
      Player p = Player.inGame();
      killTanks(p);
      gameOver(p);
      // With only the second goal done, the ticker stays off, and neither the mission index nor
      // the saved level moves.
      assertFalse(p.a.ticker.active);
      assertEquals(0, SpriteFactory.missionIndex);
      assertEquals(0, p.prefs.getInt("level", 0));
      // In the retry round, the done second goal stays disarmed while the first is armed again.
      p.tap(p.a.gameOverButtons[1]);
      assertFalse(p.a.gameScene.eventTimer.birdGoal);
      assertTrue(p.a.gameScene.stageController.awaitingDartStar);
   }

   @Test
   public void afterTheTenthMissionNothingIsArmed() throws InterruptedException
   {
      // Mission 9 is the tenth; completing both of its goals sets missionsComplete.
      Player p = inGameAtMission(9);
      p.a.gameScene.view.completeGoal(0);
      p.a.gameScene.view.completeGoal(1);
      gameOver(p);
      assertTrue(SpriteFactory.missionsComplete);
      // Back returns to the menu, which has no scene entries left and caches ten board sprites. A
      // new round then arms neither items nor animals.
      p.back();
      assertNull(p.a.sceneLoader.entries);
      assertEquals(10, p.a.mainMenu.cachedBoardSpriteCount);
      p.tap(p.a.menuButtons[0]);
      GameScene s = p.a.gameScene;
      assertFalse(s.itemController.active || s.stageController.awaitingAnimals);
   }
}
