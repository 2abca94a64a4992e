// Stand-in for the consent SDK's (User Messaging Platform) root for an app (obfuscated a3.c). Its
// consent status is the "consent_status" stored in the app's default preferences, and it has no
// consent form to give.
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
   public final d0_2 f = new d0_2(new j_2());

   private c(Context context)
   {
      b = PreferenceManager.getDefaultSharedPreferences(context);
      a = new h0_2(this);
   }

   public static c f(Context context)
   {
      return new c(context);
   }
}
