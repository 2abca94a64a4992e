/*
 * Caches one TextureQuad per sprite-table index and tracks mission progress in static fields saved
 * to the default preferences. The activity constructor reads the saved mission number and goal
 * flags, then picks the current mission's two goals. completeGoal sets a goal's flag, opens its
 * notice through scene and saves the progress. The capacity constructor sets neither activity nor
 * scene.
 */
package app.game;

import java.util.HashMap;

import android.app.Activity;
import android.content.Context;

import app.config.Layout;

/**
 * Makes the textured quads of the sprite table, one per table index, and keeps the player's
 * mission progress. The activity builds one of each kind: the quad maker with the initial size of
 * its quad cache, and the progress keeper with the activity whose preferences hold the progress.
 */
public final class SpriteFactory
{
   /** All ten missions are done: no goals are armed or shown. */
   public static boolean missionsComplete;
   /** The goals of the current mission that are done. */
   public static boolean firstGoalDone, secondGoalDone;
   /** Number of missions done, which is also the index of the current mission (0..10). */
   public static int missionIndex;

   private final HashMap<IntKey, TextureQuad> quads;
   private Activity activity;
   /** The round being played, for the notice of a completed goal. */
   public GameScene scene;
   /** The current mission's two goals, or null when all missions are done. */
   public AchievementId[] entries;

   public SpriteFactory(int capacity)
   {
      quads = new HashMap<>(capacity);
   }

   public SpriteFactory(Activity activity)
   {
      quads = new HashMap<>();
      this.activity = activity;
      Layout.initPreferences(activity);
      missionIndex = Layout.prefs.getInt("level", 0);
      applyToggles(Layout.isFirstToggleOn(activity), Layout.isSecondToggleOn(activity));
   }

   /** Saves the mission number (read as "level") and the current goals' done flags. */
   public static void persistState(Context context)
   {
      // missionsComplete is recomputed from missionIndex before saving, so it always agrees with
      // the stored number.
      missionsComplete = missionIndex >= 10;
      Layout.initPreferences(context);
      Layout.prefs.edit().putInt("level", missionIndex).putBoolean("firstGoalDone", firstGoalDone)
            .putBoolean("secondGoalDone", secondGoalDone).commit();
   }

   /** Takes the saved goal flags and the current mission's goals. */
   public void applyToggles(boolean firstDone, boolean secondDone)
   {
      firstGoalDone = firstDone;
      secondGoalDone = secondDone;
      missionsComplete = missionIndex >= 10;
      // Mission m's goals are ORDER entries 2m and 2m + 1. For example, mission 3 uses entries 6
      // and 7. From 10 on, no goals are picked.
      entries = missionsComplete ? null
            : new AchievementId[] { AchievementId.ORDER[missionIndex * 2], AchievementId.ORDER[missionIndex * 2 + 1] };
   }

   /** The round passes the screen size; nothing reads it back. */
   public void setSize(float width, float height)
   {
   }

   /** Marks goal slot (0 or 1) of the current mission done, once: shows its notice and saves it. */
   public void completeGoal(int slot)
   {
      // A slot that is already done returns at once, so the notice and the save happen once per
      // goal.
      if (slot == 0 ? firstGoalDone : secondGoalDone)
      {
         return;
      }
      if (slot == 0)
      {
         firstGoalDone = true;
      }
      else
      {
         secondGoalDone = true;
      }
      // scene must be set before any goal completes, since the notice opens through it.
      scene.countdownController.open(AchievementId.ORDER[missionIndex * 2 + slot]);
      persistState(activity);
   }

   /**
    * The quad of table entry index, built on first use and shared afterwards. Quads are built on
    * the UI and the GL thread, and TextureQuad builds in a shared scratch array, so this is locked.
    */
   public TextureQuad loadQuad(SpriteRegions ctx, int index)
   {
      synchronized (TextureQuad.class)
      {
         // A new key is made for each lookup, so the cache finds earlier quads only if IntKey
         // equality compares the wrapped index.
         IntKey key = new IntKey(index);
         TextureQuad quad = quads.get(key);
         if (quad == null)
         {
            quad = new TextureQuad(ctx, index);
            quads.put(key, quad);
         }
         return quad;
      }
   }
}
