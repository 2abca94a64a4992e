/*
 * An Enemy that draws a fixed tile at a height set by spawnY and the scene's scroll distance,
 * fading the tile in, with an animated sprite beside it whose frame follows elapsed time. Each
 * reset call raises alpha by alphaStep up to 1 and, while counting is set, moves frame forward at
 * most once per call until maxFrame. drawFrame skips drawing outside a window around the screen,
 * then draws the tile tinted by alpha and the frames untinted. setBounds collapses the rectangle
 * to zero, and getState reports 1 outside the same window drawFrame uses.
 */
package app.game;

import android.graphics.RectF;

import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

import app.media.Layer;

import app.assets.FrameSets;

public final class FadeInSprite implements Enemy {

    public final float height;
    /**
     * digitSprite is static, so each constructor replaces it and all instances draw the one built
     * last. Each instance animates its own frames.
     */
    public AnimatedSprite frames;
    public static TiledQuad digitSprite;
    public final float alphaStep;
    public final int maxFrame;
    public float alpha;
    public int displayed;
    public boolean counting;
    public int frame;

    public final GameScene game;
    public float spawnY;
    public int xOffset;

    public FadeInSprite(final SpriteRegions context, final GameScene game) {
        this.game = game;
        // height is the cell height of texture region 280; getBottom adds it to spawnY.
        height = context.textures[280].cellHeight;
        frames = new AnimatedSprite(context, FrameSets.FADE_IN);
        maxFrame = 19;
        alphaStep = 0.04f;
        digitSprite = new TiledQuad(context, 144);
    }

    @Override
    public Layer getSpriteInfo() {
        return null;
    }

    @Override
    public void setBounds(RectF bounds) {
        bounds.top = bounds.bottom = bounds.left = bounds.right = 0;
    }

    @Override
    public float getCenterY() {
        return 0;
    }

    @Override
    public float getX() {
        return 0;
    }

    @Override
    public float getBottom() {
        return spawnY + height;
    }

    @Override
    public int getScore() {
        return 0;
    }

    @Override
    public StarType getType() {
        return null;
    }

    @Override
    public void reset() {
        // The clamp keeps alpha at most 1.0; with alphaStep 0.04, alpha climbs from 0 to 1 in
        // about 25 calls.
        if (alpha + alphaStep > 1.0f)
            alpha = 1.0f;
        else
            alpha += alphaStep;
        if (counting) {
            // Elapsed divided by 50 gives a tick count, and displayed trails it by one step per
            // call. For example, elapsed 230 gives 4; with displayed at 2 it becomes 3 and frame
            // advances once, and the next call advances it again.
            int stageElapsed = (int) (game.getElapsed() / 50);
            if (stageElapsed > displayed) {
                displayed++;
                // Once frame already equals maxFrame (19), counting stops and setFrame is skipped
                // for this call, so frame stays at 19.
                if (frame == maxFrame) {
                    counting = false;
                    return;
                }
                frame++;
            }
            frames.setFrame(frame);
        }
    }

    @Override
    public void drawFrame(GL10 gl) {
        if (game != null) {
            // currentY is how far the spawn point has scrolled into view: with scrollDistance 100,
            // screenHeight 800 and spawnY 850, currentY is 50.
            long currentY = (long) (game.scrollDistance + Layout.screenHeight - spawnY);
            if (currentY + 14 < 0 || currentY > Layout.screenHeight)
                return;

            // The tile's height is subtracted so the tile sits below the line currentY down from
            // the top, e.g. 800 - 50 - frameHeight.
            float y = Layout.screenHeight - currentY - digitSprite.frameHeight;
            gl.glPushMatrix();
            // Putting alpha in every channel fades the tile. The colour is set back to opaque
            // white because glPopMatrix does not restore colour, and the frames drawn next would
            // otherwise inherit the tint.
            gl.glColor4f(alpha, alpha, alpha, alpha);
            gl.glTranslatef(Layout.centerX - 3 - xOffset, y, 0);
            digitSprite.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glTranslatef(Layout.centerX - 2, y, 0);
            frames.draw(gl);
            gl.glPopMatrix();
        }
    }

    @Override
    public boolean isLethal() {
        return true;
    }

    @Override
    public int getState() {
        // Returns 1 when the spawn point is outside the window drawFrame draws in, otherwise -1.
        if (digitSprite != null) {
            long currentY = (long) (game.scrollDistance + Layout.screenHeight - spawnY);
            if (currentY + 14 < 0 || currentY > Layout.screenHeight)
                return 1;
        }
        return -1;
    }
}
