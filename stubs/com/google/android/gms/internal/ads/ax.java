// Stand-in for the Google Mobile Ads SDK's RewardItem (obfuscated ax), wrapping the remote item k.
package com.google.android.gms.internal.ads;

public final class ax
{
   public final Object k;

   public ax(Object k)
   {
      this.k = k;
   }
}
