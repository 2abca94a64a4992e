/*
 * Holds the frame lists the animations step through. Each int is a row of the SpriteRegions table.
 * A value repeated at the end of a list, as in homingSecondaryFrames and FADE_IN, gives that frame
 * one more step, so it is held. The lists are constants, but the arrays themselves can still be
 * written by any code.
 */
package app.assets;

/**
 * Frame lists of the animations: each entry is an index into the SpriteRegions table.
 */
public final class FrameSets
{
   /** The player: ninja0001-16 on the wall, supermanjump0001-4 in the swing, supermandead in the fall. */
   public static final int[] PLAYER_CLIMB = { 353, 354, 355, 356, 357, 358, 359, 360, 361, 362, 363, 364, 365, 366, 367, 368 };
   /**
    * The swing (349-352) and hit (344-348) frames sit just below the climb frames (353-368), so
    * the player's three animations share one block of the table.
    */
   public static final int[] PLAYER_SWING = { 349, 350, 351, 352 };
   public static final int[] PLAYER_HIT = { 344, 345, 346, 347, 348 };
   /** The dart power-up: manfly while arcing, man01-39 while paused on the wall. */
   public static final int[] DART_FRAMES = { 81 };
   public static final int[] DART_ALT_FRAMES = { 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80 };
   /** The bird power-up (sien01-23). */
   public static final int[] spawnTimerFrames = { 213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 224 };
   /** The mammal power-up: redmanfly loop, redmanready sweep (six steps; the last frame is held). */
   public static final int[] homingPrimaryFrames = { 312, 313, 314, 315, 316, 317, 318, 319 };
   public static final int[] homingSecondaryFrames = { 320, 321, 322, 323, 324, 324 };
   /** Jet flames (jetfire01-15), drawn under the player, the boss body and the boss head. */
   public static final int[] SMALL_BIRD = { 246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260 };
   /** The boss head: gathering power, appearing and leaving. */
   public static final int[] BIG = { 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212 };
   public static final int[] SMALL = { 110, 111, 112, 113 };
   /**
    * DEAD is SMALL's four frames in reverse order, so the same images play backwards.
    */
   public static final int[] DEAD = { 113, 112, 111, 110 };
   /** A defeated boss bursts into fire. */
   public static final int[] EXPLOSION_FRAMES = { 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176 };
   /** The four stages of the boss's ice block. */
   public static final int[] FRAME_IDS = { 100, 101, 102, 103 };
   /** The tanks: the one the boss head releases and the patrolling ones. */
   public static final int[] BIRD_ENEMY_FRAMES = { 369, 370, 371, 372, 373, 374, 375, 376, 377 };
   public static final int[] Mammalstar = { 302, 303, 304, 305, 306, 307, 308, 309, 310, 311 };
   public static final int[] MAMMAL_STAR = { 124, 125, 126, 127, 128, 129, 130 };
   public static final int[] badguyStarFrames = { 280, 281, 282, 283, 284, 285, 286, 287, 288, 289, 290, 291 };
   /**
    * A single entry, so the animation has nothing to step through and shows the same frame each
    * time.
    */
   public static final int[] SHELL = { 338 };
   /** The clothesline flash, frames 0-19 (the last frame is held). */
   public static final int[] FADE_IN = { 261, 262, 263, 264, 265, 266, 267, 268, 269, 270, 271, 272, 273, 274, 275, 276, 277, 278, 279, 279 };
   /** Score popups by frame: 50, 200, 300, 100. */
   public static final int[] PARTICLE_FRAMES = { 329, 327, 328, 326 };
   /** Kill-count icons of the power-up HUD: planes and tanks. */
   public static final int[] ANIMAL_FRAMES = { 227, 229, 230, 231, 232, 233, 234, 235, 236, 228 };
   /**
    * The frames continue straight on from ANIMAL_FRAMES' range, starting at 237.
    */
   public static final int[] BIRD_FRAMES = { 237, 238, 239, 240, 241, 242, 243, 244, 245 };
   /** The new-record banner. */
   public static final int[] recordMarker = { 55, 56 };
}
