/*
 * Draws the animated new-record marker at a fixed left margin. It is positioned against the
 * scene's scroll distance using the offsetY that GameScene sets when the record is reached, and it
 * clears showRecord once the marker has scrolled fully out of view.
 */
package app.game;

import app.assets.FrameSets;
import app.render.Renderable;
import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreLabel implements Renderable {

    public final GameScene scene;
    public final AnimatedSprite label;
    public final float baseX;
    public float offsetY;

    public ScoreLabel(SpriteRegions registry, GameScene scene) {
        this.scene = scene;
        label = new AnimatedSprite(registry, FrameSets.recordMarker);
        baseX = Layout.marginX;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void drawFrame(GL10 gl) {
        GameScene owner = scene;
        long time = owner.getElapsed();
        // Advances one animation frame per 100 units of elapsed time; for example, 1250 gives
        // frame 12.
        int frame = (int) (time / 100L);
        AnimatedSprite sprite = label;
        sprite.setFrame(frame);
        if (owner.showRecord) {
            // Grows as the scene scrolls. The screen y is the view height minus this value, so the
            // marker moves downward and stays drawn while distance lies between 0 and view height
            // plus sprite height.
            float distance = owner.scrollDistance + Layout.screenHeight - offsetY;
            if (!(distance < 0.0F) && !(distance > sprite.height + Layout.screenHeight)) {
                gl.glPushMatrix();
                gl.glTranslatef(baseX, Layout.screenHeight - distance, 0.0F);
                sprite.draw(gl);
                gl.glPopMatrix();
            } else {
                // Once the marker is more than one view height plus its own height past the
                // bottom, showRecord clears and it stops drawing.
                if (distance > Layout.screenHeight + sprite.height) {
                    owner.showRecord = false;
                }

            }
        }
    }
}
