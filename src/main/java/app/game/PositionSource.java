/*
 * Supplies the two offsets that ParticleEmitter adds to its spawn box each frame.
 */
package app.game;

public interface PositionSource {
  float getWidth();

  float getHeight();
}
