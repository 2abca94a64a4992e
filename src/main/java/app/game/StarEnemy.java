/*
 * Moves one non-lethal enemy in a straight line in screen coordinates after a spawn delay, using
 * the scene's per-frame delta. reset counts time until activateDelay is exceeded and announces the
 * appearance once. It then integrates velocity and removes the actor once it is fully past the
 * left, right or bottom edge. Bounds and heights add scrollDistance to turn the screen y into
 * world values.
 */
package app.game;

import android.graphics.RectF;

import app.assets.FrameSets;
import app.audio.Sounds;
import app.media.Layer;
import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

/**
 * Mammal star enemy. Moves linearly and animates with frames.
 */
public final class StarEnemy implements Enemy {
    public final GameScene game;

    public boolean activated; // Whether it has started moving
    public float x; // Current x position
    public float y; // Current y position
    public float activateDelay; // Time before activation
    public float elapsed; // Time elapsed since spawn
    public float velocityX; // Horizontal speed
    public float velocityY; // Vertical speed
    public final AnimatedSprite sprite;
    public final float offsetX;
    public final float limitX;
    public final float offsetBottom;

    public StarEnemy(SpriteRegions resources, GameScene game) {
        this.game = game;
        sprite = new AnimatedSprite(resources, FrameSets.MAMMAL_STAR);
        // Cached edges: offsetX shifts from the centre to the left side, limitX is the right
        // removal limit and offsetBottom is minus one sprite height; e.g. width 40 removes it
        // below x = -20 or above screenWidth + 20.
        offsetX = -sprite.width / 2;
        limitX = sprite.width / 2 + Layout.screenWidth;
        offsetBottom = -sprite.height;
    }

    @Override
    public Layer getSpriteInfo() {
        return Sounds.MAMMAL_STAR;
    }

    @Override
    public float getBottom() {
        // Subtracting the negative offsetBottom adds one full sprite height, matching rect.top in
        // setBounds.
        return y + game.scrollDistance - offsetBottom;
    }

    @Override
    public float getCenterY() {
        return (game.scrollDistance - (offsetBottom / 2)) + y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public int getState() {
        if (x - sprite.width / 2 < Layout.screenWidth
            && x + sprite.width / 2 > 0
            && y + sprite.height > 0
            && y < Layout.screenHeight) {
            return 0;
        }
        return y >= Layout.screenHeight ? 1 : -1;
    }

    @Override
    public int getScore() {
        return 50;
    }

    @Override
    public void setBounds(RectF rect) {
        rect.left = x - sprite.width / 2;
        rect.right = x + sprite.width / 2;
        rect.bottom = y + game.scrollDistance;
        rect.top = rect.bottom + sprite.height;
    }

    @Override
    public StarType getType() {
        return StarType.Mammalstar;
    }

    @Override
    public boolean isLethal() {
        return false;
    }

    @Override
    public void reset() {
        if (!activated) {
            // Activation falls through to movement in the same tick, and the activated flag sends
            // STAR_APPEAR only once.
            elapsed += game.getDelta();
            if (elapsed > activateDelay) {
                activated = true;
                game.sendMessage(Sounds.STAR_APPEAR);
            } else {
                return;
            }
        }

        x += velocityX * game.getDelta();
        y += velocityY * game.getDelta();

        if (x < offsetX || x > limitX || y < offsetBottom) {
            game.removeActor(this, false);
        }
    }

    @Override
    public void drawFrame(GL10 gl) {
        if (activated) {
            gl.glPushMatrix();
            // The frame index grows with the scene clock; e.g. elapsed 1000 with frameDuration 100
            // asks for frame 10.
            int frame = (int) (game.getElapsed() / Layout.frameDuration);
            sprite.setFrame(frame);
            // x is the centre, so adding offsetX draws from the sprite's left side.
            gl.glTranslatef(x + offsetX, y, 0.0F);
            sprite.draw(gl);
            gl.glPopMatrix();
        }
    }
}
