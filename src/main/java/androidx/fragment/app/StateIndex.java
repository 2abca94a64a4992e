/*
 * Turns a 1-based scene state into a 0-based index; state 0 throws a NullPointerException.
 */
package androidx.fragment.app;

/**
 * The game's scene states are 1-based ints; of gives the 0-based index of one.
 */
public final class StateIndex {
    public static int of(int state) {
        if (state == 0) throw null;
        return state - 1;
    }
}
