/*
 * Contract for GL10 drawables: per-frame drawing, a reset hook, and an optional no-op bounds
 * setter.
 */
package app.render;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

public interface Renderable {
	
	default void setBounds(RectF bounds) {}

	void drawFrame(GL10 gl);
	
	void reset();
}
