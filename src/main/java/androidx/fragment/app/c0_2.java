package androidx.fragment.app;

/**
 * The game's scene states are 1-based ints; b gives the 0-based index of one.
 */
public final class c0_2 {
    public static int b(int state) {
        if (state == 0) throw null;
        return state - 1;
    }
}
