/*
 * An immutable wrapper around a sound-player index; Sounds creates one per asset.
 */
package app.media;

/**
 * A sound handle: the index of its player in the sound manager.
 */
public final class Layer
{
   public final int index;

   public Layer(int index)
   {
      this.index = index;
   }
}
