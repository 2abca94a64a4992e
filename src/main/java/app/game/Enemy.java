package app.game;

import android.graphics.RectF;

import app.media.Layer;
import app.render.Renderable;

/**
 * Interface for all possible enemy types that the player needs to react to
 * while playing.
 * Every enemy should have a star type and sprite.
 *
 */
public interface Enemy extends Renderable {
    /** Return the type of star. */
    public StarType getType();

    /** Return the layer associated with this enemy. */
    public Layer getSpriteInfo();

    /** Writes the bounds of the object into the given rectangle. */
    public void setBounds(RectF rect);

    /** Return whether the enemy is lethal. */
    public boolean isLethal();

    /**
     * Retrieves the vertical position of the enemy relative to the world, not
     * based on the screen offset measure.
     *
     * @return the vertical position of the enemy.
     */
    public float getBottom();

    /**
     * Returns the centre of the enemy in world coordinates.
     */
    public float getCenterY();

    /**
     * Returns the x-position of the star centre relative to the current view
     * portal.
     *
     * @return the x-position of the star (centre) relative to the screen.
     */
    public float getX();

    /**
     * Return the state of the enemy relative to the view.
     *
     * Returns 1 if object is after view, 0 if in view or -1 if it is behind.
     */
    public int getState();

    /** Return the value of the enemy. */
    public int getScore();
}
