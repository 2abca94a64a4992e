/*
 * Static helpers shared across the game. One builds a SoundManager, one splits a number into
 * digits, and one throws a NullPointerException on null. It also holds a preferences field that
 * callers fill in.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;

import audio.SoundManager;

/**
 * Shared statics: the default preferences, the sound manager factory, the digit splitter and a
 * null check.
 */
public final class Globals
{
   /** The default SharedPreferences, set on first use. */
   public static SharedPreferences prefs;

   public static SoundManager newSoundManager(Context context, String[] assets)
   {
      return new SoundManager(context, assets);
   }

   /**
    * Writes the decimal digits of value at the end of digits, one per slot, and returns the index
    * of the first one.
    */
   public static int splitDigits(int[] digits, int value)
   {
      // For 305 and a 10-slot array, this writes 5, 0 and 3 into slots 9, 8 and 7 and returns 7.
      // The do-while loop writes a single 0 for a value of 0.
      int i = digits.length;
      do
      {
         digits[--i] = value % 10;
         value /= 10;
      }
      while (value > 0);
      return i;
   }

   public static void checkNotNull(Object object)
   {
      if (object == null)
      {
         throw new NullPointerException("null reference");
      }
   }
}
