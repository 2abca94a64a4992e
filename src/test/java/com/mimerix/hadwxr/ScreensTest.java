/*
 * Walks through the screens outside a round and the controls around it using Player. It covers the
 * title giving way to the menu, the sound toggle and its saved flag, the task-board arrows, help
 * and the first-start help, pause and its buttons, the back key and its exit dialog, the store and
 * more-games buttons, a press dragged off its button, and overlapping buttons. Screens are told
 * apart by the activity's currentState and by which scene the GL view draws. Sound is checked
 * through the MediaPlayer array the sound manager holds.
 */
package com.mimerix.hadwxr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.audio.Sounds;
import app.media.Layer;
import app.render.SpriteFrame;
import app.render.SpriteSelector;

/** The title, the menu and its controls, help, pause, the back key, store and more. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ScreensTest
{
   static boolean playing(Layer sound)
   {
      // players is cast to a MediaPlayer array and indexed by the layer's index; isPlaying reports
      // what Robolectric's shadow player tracks.
      return ((MediaPlayer[]) BELANinjaActivity.soundManager.players)[sound.index].isPlaying();
   }

   @Test
   public void titleShowsThenTheMenuOpensByItself()
   {
      Player p = new Player();
      // Right after creation the state is 4. Two frames draw the title, and a second of looper
      // time opens the menu in state 1.
      assertEquals(4, p.a.currentState);
      p.frames(2);
      assertSame(p.a.titleScene, p.a.glView.sprite);
      p.idle(1000);
      assertEquals(1, p.a.currentState);
      assertSame(p.a.mainMenu, p.a.glView.sprite);
   }

   @Test
   public void soundButtonFlipsTheSavedFlagAndSilencesSounds()
   {
      Player p = new Player();
      // Sound starts disabled, so the first help tap shows the button sound staying silent; each
      // toggle then flips the saved flag and swaps the toggle's image.
      p.prefs.edit().putBoolean("sound_enabled", false).commit();
      p.frames(2).idle(1000);
      SpriteFrame sound = p.a.soundToggleButton;
      // The help button produces a button sound, and back returns from help to the menu.
      p.tap(p.a.menuButtons[1]);
      assertFalse(playing(Sounds.buttonSound));
      p.back();
      p.tap(sound);
      assertTrue(p.prefs.getBoolean("sound_enabled", false));
      assertSame(sound.pressedImage, sound.currentImage);
      p.tap(p.a.menuButtons[1]);
      assertTrue(playing(Sounds.buttonSound));
      p.back();
      p.tap(sound);
      assertFalse(p.prefs.getBoolean("sound_enabled", true));
      assertSame(sound.normalImage, sound.currentImage);
   }

   @Test
   public void boardArrowsOpenAndCloseTheTaskBoard()
   {
      Player p = Player.onMenu();
      // Slot 5 of menuButtons holds the current board arrow. It is null right after a tap, and
      // after 40 frames the other arrow fills it.
      assertSame(p.a.taskBoardOffButton, p.a.menuButtons[5]);
      p.tap(p.a.taskBoardOffButton);
      assertTrue(p.prefs.getBoolean("taskBoard", false));
      assertNull(p.a.menuButtons[5]);
      p.frames(40);
      assertSame(p.a.taskBoardOnButton, p.a.menuButtons[5]);
      p.tap(p.a.taskBoardOnButton);
      assertFalse(p.prefs.getBoolean("taskBoard", true));
      p.frames(40);
      assertSame(p.a.taskBoardOffButton, p.a.menuButtons[5]);
   }

   @Test
   public void helpOpensAndATapReturnsToTheMenu()
   {
      Player p = Player.onMenu();
      p.tap(p.a.menuButtons[1]);
      assertEquals(3, p.a.currentState);
      p.tap(100, 100);
      assertEquals(1, p.a.currentState);
   }

   @Test
   public void firstStartShowsHelpThenATapStartsTheGame()
   {
      Player p = Player.onMenu();
      // Without the saved help flag, start shows help (state 3) and saves the flag; the next tap
      // anywhere starts the round (state 2).
      p.tap(p.a.menuButtons[0]);
      assertEquals(3, p.a.currentState);
      assertTrue(p.prefs.getBoolean("is_help_showed", false));
      p.tap(100, 100);
      assertEquals(2, p.a.currentState);
   }

   @Test
   public void stopBackAndLeavingPauseAndThePauseButtonsResumeRetryAndLeave()
   {
      Player p = Player.inGame();
      // Music plays in the round, stops when the stop button pauses it (state 6), and starts again
      // with pause button 2.
      assertTrue(playing(Sounds.musicTrack));
      p.tap(p.a.stopButton);
      assertEquals(6, p.a.currentState);
      assertFalse(playing(Sounds.musicTrack));
      p.tap(p.a.pauseButtons[2]);
      assertEquals(2, p.a.currentState);
      assertTrue(playing(Sounds.musicTrack));
      p.back();
      assertEquals(6, p.a.currentState);
      Object first = p.a.gameScene;
      // Pause button 1 restarts the round, which replaces the scene object.
      p.tap(p.a.pauseButtons[1]);
      assertEquals(2, p.a.currentState);
      assertNotSame(first, p.a.gameScene);
      // Leaving the app pauses the round too.
      p.controller.pause();
      assertEquals(6, p.a.currentState);
      p.controller.resume();
      p.tap(p.a.pauseButtons[2]);
      p.frames(60);
      // After 60 frames of play, back pauses the round and pause button 0 leaves to the menu,
      // saving the round's score as the best.
      p.back();
      p.tap(p.a.pauseButtons[0]);
      assertEquals(1, p.a.currentState);
      assertEquals(p.a.gameScene.getScore(), p.prefs.getLong("Score", -1));
   }

   @Test
   public void backAsksBeforeExitAndReturnsToTheMenuFromOtherScreens()
   {
      Player p = Player.onMenu();
      p.back();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("You sure you want to exit?", shadowOf(dialog).getMessage().toString());
      // The neutral button closes the dialog and stays on the menu. From help, back returns to the
      // menu without asking.
      Player.press(DialogInterface.BUTTON_NEUTRAL);
      assertFalse(dialog.isShowing());
      assertEquals(1, p.a.currentState);
      p.tap(p.a.menuButtons[1]);
      p.back();
      assertEquals(1, p.a.currentState);
   }

   @Test
   public void scoreOpensTheStorePageAndMoreRunsMoreGames()
   {
      Player p = Player.onMenu();
      // Button 2 starts the store page. The intent is taken off Robolectric's queue, so the check
      // after button 3 sees only the new intent.
      p.tap(p.a.menuButtons[2]);
      assertEquals("market://details?id=com.rmtzta.ynymxm",
            shadowOf(p.a).getNextStartedActivity().getDataString());
      p.tap(p.a.menuButtons[3]);
      assertNotNull(shadowOf(p.a).getNextStartedActivity());
   }

   @Test
   public void pressDraggedOffAndReleasedDoesNothing()
   {
      Player p = Player.onMenu();
      SpriteFrame help = p.a.menuButtons[1];
      p.touch(MotionEvent.ACTION_DOWN, help.bounds.centerX(), help.bounds.centerY());
      // Pressing shows the pressed image and dragging off restores the normal one. Releasing off
      // the button runs no action, so the state stays on the menu.
      assertSame(help.pressedImage, help.currentImage);
      p.touch(MotionEvent.ACTION_MOVE, 5, 400);
      assertSame(help.normalImage, help.currentImage);
      p.touch(MotionEvent.ACTION_UP, 5, 400);
      assertEquals(1, p.a.currentState);
   }

   @Test
   public void whereButtonsOverlapTheFirstHitWins()
   {
      SpriteSelector s = Player.onMenu().a.spriteFactory;
      // Both sprites are made at the same place, so the second's centre lies inside both.
      // onTouchUp returns 1, the last argument given to the first sprite in the array.
      SpriteFrame[] two = { s.createSpriteAt(480, 400, 3, 4, 1), s.createSpriteAt(480, 400, 7, 8, 2) };
      MotionEvent e = MotionEvent.obtain(0, 0, 0, two[1].bounds.centerX(), two[1].bounds.centerY(), 0);
      s.onTouchDown(two, e);
      assertEquals(1, s.onTouchUp(two, e));
   }
}
