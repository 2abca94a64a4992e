package com.google.android.gms.internal.ads;

/**
 * Holds one object: the game scene that the spawner reads, or the kind of an ad request.
 */
public final class eh1
{
   public final Object j;

   public eh1(Object j)
   {
      this.j = j;
   }
}
