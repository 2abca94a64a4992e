/*
 * Static, so once set it stays true for the rest of the process.
 */
package app.game;

/**
 * Set once the activity has run its one-time start-up sizing.
 */
public final class MoveConfig {
    public static boolean initialized;
}
