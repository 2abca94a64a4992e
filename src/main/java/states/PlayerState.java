/*
 * values() returns a new array of the seven player state codes on every call, in ascending order.
 */
package states;

/**
 * The player's states as the int values PlayerSprite.state holds (ordinal + 1): 1 wall, 2 swing,
 * 3 bird, 4 dart, 5 mammal, 6 fall, 7 unused.
 */
public final class PlayerState {

    public static int[] values() {
        return new int[] {1, 2, 3, 4, 5, 6, 7};
    }
}
