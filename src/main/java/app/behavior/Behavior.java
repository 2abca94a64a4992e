package app.behavior;

import app.game.StarType;

/**
 * A star's behavior: its own update to run each frame, the entity class it
 * spawns, and that entity's star type. Make a new behavior by extending this
 * class.
 */
public abstract class Behavior
{
	/**
	 * Behavior-specific phase value; starts at 0.
	 */
	public int phase = 0;

	/**
	 * Update method. Advances the behavior's enemy one frame.
	 */
	public abstract void update();

	/**
	 * Returns the enemy class this behavior spawns.
	 *
	 * @return the enemy class.
	 */
	public abstract Class getEntityClass();

	/**
	 * Returns the star type for this behavior's enemy.
	 *
	 * @return the star type.
	 */
	public abstract StarType getEntityType();

	/**
	 * Method that starts the singular enemy from the board's current state.
	 */
	public abstract void start();
}
