/*
 * Names every sound as a Layer whose index is that sound's position in soundAsset, so player i of
 * the sound manager plays soundAsset[i]. The array and the Layer constants must keep the same
 * order and count. A new sound needs both a new file entry and a Layer with the next index. Code
 * refers to sounds through these Layers, never through the file names.
 */
package app.audio;

import app.media.Layer;

/**
 * The game's sounds, each a handle into the sound manager's players.
 */
public final class Sounds
{
   /** The asset file of each sound, by its Layer index; the first is the looped music. */
   public static final String[] soundAsset =
   {
      "music.wav",
      "sound_button.wav",
      "sound_swing.wav",
      "sound_alert.wav",
      "sound_attack.wav",
      "sound_badguy_layer.wav",
      "sound_balcony.wav",
      "sound_balcony_swing.wav",
      "sound_bird.wav",
      "sound_bird_layer.wav",
      "sound_bird_release.wav",
      "sound_burst.wav",
      "sound_dart_star.wav",
      "sound_fall.wav",
      "sound_flash.wav",
      "sound_landing.wav",
      "sound_mammal_star.wav",
      "sound_shake.wav",
      "sound_shell_layer.wav",
      "sound_star_appear.wav",
      "sound_badguy_star.wav",
      "sound_bird_call.wav",
      "sound_bird_flap.wav",
      "sound_bird_start.wav",
      "sound_climb.wav",
      "sound_dart_start.wav",
      "sound_fade_out.wav",
      "sound_mammal_layer.wav",
      "sound_mammal_start.wav",
      "sound_mammal_throw.wav",
      "sound_obstacle_bounce.wav",
      "sound_obstacle_warn.wav",
      "sound_particle_appear.wav",
      "sound_slide.wav",
   };

   /**
    * Index 0 matches music.wav, the first entry, which is the looped music.
    */
   public static final Layer musicTrack = new Layer(0);
   public static final Layer buttonSound = new Layer(1);
   public static final Layer swingSound = new Layer(2);
   /**
    * Each index is the position of its file in soundAsset, counted from 0 at music.wav. For
    * example, ALERT is 3, which is sound_alert.wav.
    */
   public static final Layer ALERT = new Layer(3);
   public static final Layer ATTACK = new Layer(4);
   public static final Layer BADGUY_LAYER = new Layer(5);
   public static final Layer BALCONY = new Layer(6);
   public static final Layer BALCONY_SWING = new Layer(7);
   public static final Layer BIRD = new Layer(8);
   public static final Layer BIRD_LAYER = new Layer(9);
   public static final Layer BIRD_RELEASE = new Layer(10);
   public static final Layer BURST = new Layer(11);
   public static final Layer DART_STAR = new Layer(12);
   public static final Layer FALL = new Layer(13);
   public static final Layer FLASH = new Layer(14);
   public static final Layer LANDING = new Layer(15);
   public static final Layer MAMMAL_STAR = new Layer(16);
   public static final Layer SHAKE = new Layer(17);
   public static final Layer SHELL_LAYER = new Layer(18);
   public static final Layer STAR_APPEAR = new Layer(19);
   /**
    * The names switch to camelCase here, but the numbering carries straight on from 19.
    */
   public static final Layer badguyStar = new Layer(20);
   public static final Layer birdCall = new Layer(21);
   public static final Layer birdFlap = new Layer(22);
   public static final Layer birdStart = new Layer(23);
   public static final Layer climb = new Layer(24);
   public static final Layer dartStart = new Layer(25);
   public static final Layer fadeOut = new Layer(26);
   public static final Layer mammalLayer = new Layer(27);
   public static final Layer mammalStart = new Layer(28);
   public static final Layer mammalThrow = new Layer(29);
   public static final Layer obstacleBounce = new Layer(30);
   public static final Layer obstacleWarn = new Layer(31);
   public static final Layer particleAppear = new Layer(32);
   /**
    * 33 is the last index, matching the 34th and last file, sound_slide.wav.
    */
   public static final Layer slide = new Layer(33);
}
