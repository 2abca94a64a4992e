// Stand-in for the Google Mobile Ads SDK's remote reward item (obfuscated rp): c = amount, g = type.
package com.google.android.gms.internal.ads;

public final class rp
{
   public final int amount;

   public rp(int amount)
   {
      this.amount = amount;
   }

   public int c()
   {
      return amount;
   }

   public String g()
   {
      // Fixed, unlike a server-set reward type.
      return "coins";
   }
}
