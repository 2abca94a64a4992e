// Stand-in for the Google Mobile Ads SDK's AdRequest (obfuscated q1.f_2), built from its builder.
package q1;

import com.google.android.gms.internal.ads.Holder;

public final class f_2
{
   /**
    * Keeps nothing from the builder.
    */
   public f_2(Holder builder)
   {
   }
}
