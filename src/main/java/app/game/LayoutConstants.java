package app.game;

import app.config.Layout;

/** Shared layout constants. */
public abstract class LayoutConstants {

    /** Horizontal center of the screen. */
    public static final float CENTER_X = Layout.centerX;

    /** Distance from the center to the right edge. */
    public static final float RIGHT_OFFSET = Layout.screenWidth - CENTER_X;

    /** X coordinate 15 units right of the center. */
    public static final float SPAN_END = CENTER_X + 15.0f;

    /** Distance from SPAN_END to the right edge. */
    public static final float LEFT_SPAN = Layout.screenWidth - SPAN_END;
}
