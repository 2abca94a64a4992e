package app.assets;

/**
 * Frame lists of the animations: each entry is an index into the SpriteRegions table.
 */
public final class FrameSets
{
   /** New-record banner (banner1, banner2). */
   public static final int[] recordMarker = { 55, 56 };
   /** Combo badges: icon_plan1..10 (animal) and icon_tank0001..0009 (bird). */
   public static final int[] ANIMAL_FRAMES = { 227, 229, 230, 231, 232, 233, 234, 235, 236, 228 };
   public static final int[] BIRD_FRAMES = { 237, 238, 239, 240, 241, 242, 243, 244, 245 };
   /** sien01..sien23, the bird that carries the player. */
   public static final int[] spawnTimerFrames = { 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 224 };
}
