/*
 * A scene layer that draws one title quad and does nothing on update. The quad is loaded through
 * the host activity's frameTimer, so the activity passed in must be of that activity's class.
 */
package app.game;

import android.app.Activity;

import com.google.android.gms.internal.ads.GameOverHandler;
import com.mimerix.hadwxr.BELANinjaActivity;

import javax.microedition.khronos.opengles.GL10;

public final class ActivityLayer extends TimedScene {
	private static final int TITLE_ID = 382;
	public final TextureQuad titleTex;
	public final Activity activity;
	public ActivityLayer(Activity activity, SpriteRegions sheet, GameOverHandler handler) {
		super(activity, handler);
		this.activity = activity;
		// The cast throws ClassCastException if the activity is of any other class.
		titleTex = ((BELANinjaActivity)activity).frameTimer.loadQuad(sheet, TITLE_ID);
	}
	
	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(0, 0, 0);
		titleTex.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public void update() {
	}

	@Override
	public int getState() {
		return 3;
	}

}
