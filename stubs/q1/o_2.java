// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (obfuscated q1.o_2).
package q1;

import com.google.android.gms.internal.ads.ax;

public interface o_2
{
   void e(ax reward);
}
