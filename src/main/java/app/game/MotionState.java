/*
 * Mutable holder for position, velocity, size and speed, bound to one GameScene; it has no logic.
 */
package app.game;

public final class MotionState {
    public float x;
    public float y;
    public float vx;
    public float vy;
    public float size;
    public float speed;
    public final GameScene game;

    public MotionState(GameScene game) {
        this.game = game;
    }
}
