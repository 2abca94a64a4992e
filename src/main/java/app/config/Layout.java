/*
 * Shared static layout data: fixed design-space constants, screen sizes written when the GL
 * surface changes, and the preferences object with the two saved goal flags. The width is fixed at
 * 480 units, and the height follows the aspect ratio. For example, a 1080 by 1920 surface gives
 * 480 * 1920 / 1080, about 853 units. Scenes read these fields directly, so writes to the screen
 * sizes take effect on the next read.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Screen layout, design constants and the saved settings that every scene reads. The design
 * space is 480 units wide; its visible height follows the surface's aspect ratio.
 */
public final class Layout
{
   /** Design width in units. */
   public static final float screenWidth = 480f;
   /** Visible height in design units, 480 * pxH / pxW; GameRenderer.onSurfaceChanged writes it. */
   public static float screenHeight = 800f;
   /** Surface size in pixels (touch scaling); GameRenderer.onSurfaceChanged writes it. */
   public static float viewWidth = 480f, viewHeight = 800f;
   /**
    * Half of screenWidth.
    */
   public static final float centerX = 240f;
   /** Width of each side wall (border.png). */
   public static final float margin = 42f;
   /** Screen y of the player on the wall. */
   public static final float groundY = 200f;
   /**
    * The walls mirror each other about centerX: 480 - 80 = 400.
    */
   public static final float LEFT_WALL_X = 80f, RIGHT_WALL_X = 400f, SWING_SPEED = 1f, birdSpeed = 0.5f;
   public static final float TRIGGER_OFFSET = 400f, speedBase = 200f, spawnY = 600f, startX = 0f, startY = 900f;
   public static final float leftEdge = -100f, rightEdge = 580f, groundHeight = 60f;
   public static final float spriteSize = 60f, spriteSizeSmall = 82f, spriteSizeLarge = 100f, frameDuration = 50f;
   public static final float hazardOffset = 100f, rangeLow = 200f, rangeMid = 400f, rangeHigh = 800f;
   /**
    * The saw positions mirror each other the same way: 480 - 70 = 410.
    */
   public static final float sawLeftX = 70f, sawRightX = 410f;
   /** Way-point boxes of the mammal-star flight (mirrored by screenWidth - x). */
   public static final float entryMinX = 60f, entryMaxX = 180f, entryMinY = 500f, entryMaxY = 700f;
   public static final float midMinX = 200f, midMaxX = 400f, midMinY = 300f, midMaxY = 500f;
   public static final float lateMinX = 60f, lateMaxX = 420f, lateMinY = 100f, lateMaxY = 300f;
   /** Panel y on the 800-high reference: game over (gameover_bg) and pause (pause_bg). */
   public static final float panelTopRatio = 200f, titleTopRatio = 250f;
   /** Goal rows and the all-done badge on both panels, above their buttons; the Ticker above them. */
   public static final float slotX = 60f, slotY = 380f, badgeX = 60f, badgeY = 380f;
   public static final float hudOffsetX = 190f, hudOffsetY = 496f;
   public static final float marginX = 41f;
   public static final float STAGE_X_1 = 170f, STAGE_X_2 = 240f, STAGE_X_3 = 310f, STAGE_Y = 60f;

   /**
    * Null until initPreferences first runs, so code that reads prefs directly needs some earlier
    * call to have set it.
    */
   public static SharedPreferences prefs;
   public static boolean soundEnabled = true;
   public static boolean smallScreen;

   public static void initPreferences(Context context)
   {
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
   }

   /**
    * Reloads the default preferences on every call before reading, so it works even when prefs was
    * never set. It returns false when the flag was never saved.
    */
   public static boolean isFirstToggleOn(Context context)
   {
      initPreferences(context);
      return prefs.getBoolean("firstGoalDone", false);
   }

   public static boolean isSecondToggleOn(Context context)
   {
      initPreferences(context);
      return prefs.getBoolean("secondGoalDone", false);
   }
}
