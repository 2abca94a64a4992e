/*
 * A scene that draws one sprite (texture 383) at the origin; update does nothing and getState
 * always returns 4.
 */
package app.game;

import android.app.Activity;

import com.google.android.gms.internal.ads.GameOverHandler;
import com.mimerix.hadwxr.BELANinjaActivity;

import javax.microedition.khronos.opengles.GL10;

public final class StaticLayer extends TimedScene {
    public final TextureQuad sprite;

    public StaticLayer(Activity activity, SpriteRegions ctx, GameOverHandler handler) {
        super(activity, handler);
        sprite = ((BELANinjaActivity) activity).frameTimer.loadQuad(ctx, 383);
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(0f, 0f, 0f);
        sprite.draw(gl);
        gl.glPopMatrix();
    }

    @Override
    public int getState() {
        return 4;
    }
}
