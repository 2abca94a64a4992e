/*
 * values() builds a new array of the six state codes, 1 to 6, on each call, so changing it affects
 * no other caller.
 */
package state;

/**
 * The scene states: 1 menu, 2 game, 3 help, 4 title, 5 game over, 6 paused.
 */
public final class GameStates {
    public static int[] values() {
        return new int[] { 1, 2, 3, 4, 5, 6 };
    }
}
