/*
 * A lethal enemy whose animation frame follows elapsed time, one frame per 50 units, and which is
 * drawn at x and at a height given by baseTime against the scroll distance. Its bounds span the
 * animation's width centred on x, from baseTime up to baseTime plus the animation height. It is
 * worth 300 points, reports the Shellstar type, and getState returns -1 in every case.
 */
package app.game;

import android.graphics.RectF;

import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

import app.media.Layer;

import app.assets.FrameSets;
import app.audio.Sounds;

final public class ShellSprite implements Enemy {
    public final GameScene game;
    public final AnimatedSprite shellAnim;
    public float x;
    public long baseTime;

    public boolean flip;

    public ShellSprite(SpriteRegions context, GameScene game) {
        this.game = game;
        shellAnim = new AnimatedSprite(context, FrameSets.SHELL);
    }

    @Override
    public Layer getSpriteInfo() {
        return Sounds.SHELL_LAYER;
    }

    @Override
    public void setBounds(RectF bounds) {
        bounds.left = x - shellAnim.width / 2.0f;
        bounds.right = shellAnim.width / 2.0f + x;
        // top is baseTime plus the height, so it is larger than bottom, matching the rectangles
        // HitTester builds.
        bounds.top = baseTime + shellAnim.height;
        bounds.bottom = baseTime;
    }

    @Override
    public float getCenterY() {
        return baseTime;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getBottom() {
        return baseTime + 15;
    }

    @Override
    public int getScore() {
        return 300;
    }


    @Override
    public StarType getType() {
        return StarType.Shellstar;
    }

    @Override
    public void reset() {
        // Elapsed time divided by 50 picks the frame; for example, elapsed 260 gives frame 5.
        int frame = (int) game.getElapsed() / 50;
        shellAnim.setFrame(frame);
    }

    @Override
    public void drawFrame(GL10 gl) {
        float relativeY = game.scrollDistance + Layout.screenHeight - baseTime;
        // Hidden when relativeY is negative or exceeds Layout.screenHeight by more than 15, the same
        // margin getBottom adds.
        if (relativeY < 0 || relativeY - 15 > Layout.screenHeight)
            return;

        // For example, screenHeight 800 and relativeY 300 put the shell at y 500.
        float y = Layout.screenHeight - relativeY;
        gl.glPushMatrix();
        // drawAt receives the opposite of flip.
        shellAnim.drawAt(gl, x, y, !flip);
        gl.glPopMatrix();
    }

    @Override
    public boolean isLethal() {
        return true;
    }

    @Override
    public int getState() {
        return -1;
    }

}
