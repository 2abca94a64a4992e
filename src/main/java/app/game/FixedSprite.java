/*
 * An Enemy that draws one untinted tile near the screen's horizontal centre, at a height tied to
 * spawnY and the scene's scroll distance. It has no animation, since reset does nothing, and
 * setBounds gives an empty rectangle. HitTester.pickTarget skips FixedSprite instances when
 * scanning for hazards. getState reports 1 once the tile is outside the drawn window.
 */
package app.game;

import android.graphics.RectF;

import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

import app.media.Layer;

public final class FixedSprite implements Enemy {
    public final GameScene game;
    public final TiledQuad sprite;
    public long spawnY;
    public final float height;
    public int xOffset;

    public FixedSprite(final SpriteRegions context, final GameScene game) {
        this.game = game;
        // height is the cell height of texture region 280, and getBottom adds it to spawnY.
        height = context.textures[280].cellHeight;
        sprite = new TiledQuad(context, 144);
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
    public void reset() {}

    @Override
    public void drawFrame(GL10 gl) {
        if (game != null) {
            long relativeY = (long) (game.scrollDistance + Layout.screenHeight - spawnY);
            // Culled when more than 14 units below the screen or past Layout.screenHeight. getState
            // repeats this test so drawing and state agree.
            if (relativeY + 14 < 0 || relativeY > Layout.screenHeight)
                return;

            // The tile's frame height is subtracted so the tile hangs below the line relativeY
            // down from the top of the screen.
            float y = Layout.screenHeight - relativeY - sprite.frameHeight;
            gl.glPushMatrix();
            // X is the screen centre moved left by 3 and by xOffset, so a larger xOffset moves the
            // tile further left.
            gl.glTranslatef(Layout.centerX - 3 - xOffset, y, 0);
            sprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    @Override
    public boolean isLethal() {
        return true;
    }

    @Override
    public int getState() {
        if (sprite != null) {
            long relativeY = (long) (game.scrollDistance + Layout.screenHeight - spawnY);
            if (relativeY + 14 < 0 || relativeY > Layout.screenHeight)
                return 1;
        }
        return -1;
    }
}
