/*
 * A final reference fixed at construction, which callers cast back to whatever type they stored.
 */
package com.google.android.gms.internal.ads;

/**
 * Holds one object: the game scene that the spawner reads, or the kind of an ad request.
 */
public final class Holder
{
   public final Object value;

   public Holder(Object value)
   {
      this.value = value;
   }
}
