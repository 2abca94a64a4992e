// Stand-in for the consent SDK's (User Messaging Platform) root for an app (obfuscated a3.c). Its
// consent status is the "consent_status" stored in the app's default preferences; where none is
// stored, the user is to be asked (2, required). Its form loader holds a blank form page.
package a3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class c
{
   /** The consent information. */
   public final h0_2 a;
   /** Where the consent status is stored. */
   public final SharedPreferences b;
   /** Gives the form loader. */
   public final d0_2 f;
   public final Context context;

   private c(Context context)
   {
      this.context = context;
      b = PreferenceManager.getDefaultSharedPreferences(context);
      if (!b.contains("consent_status"))
      {
         b.edit().putInt("consent_status", 2).commit();
      }
      a = new h0_2(this);
      f = new d0_2(new j_2(this));
   }

   public static c f(Context context)
   {
      return new c(context);
   }
}
