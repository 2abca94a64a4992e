/*
 * Drives one enemy that waits until the camera scroll comes within delay of its world height. It
 * then moves sideways at a fixed rate while its height follows a quadratic in the time since
 * activation. reset advances the state each tick. getState and setBounds report it in world
 * coordinates, where larger values are higher, and drawFrame converts that to a screen position.
 * The scene's scrollDistance and getElapsed clock are shared inputs, and the actor removes itself
 * from the scene once it leaves the screen sideways.
 */
package app.game;

import android.graphics.RectF;

import app.audio.Sounds;
import app.media.Layer;
import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

/**
 * Dart star enemy. Once activated it moves sideways while following a
 * curved vertical path.
 */
public final class DartStarEnemy implements Enemy {
    public final GameScene game;

    public boolean active; // Whether it has been activated
    public float x;
    public float velocity; // Time accumulated since activation
    public float gravity; // Linear vertical factor
    public float baseX;
    public long timestamp; // Vertical position in world
    public float delay; // Activation delay relative to camera
    public long lastTime;
    public boolean facingLeft;
    public final TextureQuad sprite;
    public final float spriteWidth;
    public final float spriteHeight;

    public final float leftBound;
    public final float rightBound;
    public final float startX;
    public final float screenHeight;
    public final float rightLimit;

    public DartStarEnemy(SpriteRegions resources, GameScene game) {
        sprite = game.resources.loadQuad(resources, 145);
        this.game = game;
        screenHeight = Layout.screenHeight;
        rightLimit = Layout.screenWidth;
        startX = Layout.startX;
        // leftBound is the layout margin plus a fixed fraction of the cell width of texture entry
        // 280; rightBound mirrors it from the right screen edge.
        leftBound = Layout.margin + 0.4789916F * resources.textures[280].cellWidth;
        rightBound = rightLimit - leftBound;
        spriteWidth = sprite.width;
        spriteHeight = sprite.height;
    }

    @Override
    public Layer getSpriteInfo() {
        return Sounds.DART_STAR;
    }

    @Override
    public float getBottom() {
        return timestamp + spriteHeight;
    }

    @Override
    public float getCenterY() {
        return timestamp + sprite.height / 2.0F;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public int getState() {
        if (sprite == null) {
            return -1;
        }
        // Returns 0 when the sprite box overlaps the view, which spans x from 0 to the screen
        // width and world height from scrollDistance up one screen height; otherwise 1 means it is
        // still above the view and -1 covers every other case, including lying off to either side.
        if (x - sprite.width / 2.0F < rightLimit
            && x + sprite.width / 2.0F > 0.0F
            && (timestamp + sprite.height) > game.scrollDistance
            && timestamp < game.scrollDistance + screenHeight) {
            return 0;
        }
        return (timestamp >= game.scrollDistance + screenHeight) ? 1 : -1;
    }

    @Override
    public int getScore() {
        return 50;
    }

    @Override
    public void setBounds(RectF rect) {
        if (sprite == null) {
            rect.bottom = 0.0F;
            rect.top = 0.0F;
            rect.right = 0.0F;
            rect.left = 0.0F;
            return;
        }
        rect.left = x - sprite.width / 2.0F;
        rect.right = x + sprite.width / 2.0F;
        // World heights grow upward, so top is the larger value and bottom is the sprite base at
        // timestamp.
        rect.top = timestamp + sprite.height;
        rect.bottom = timestamp;
    }

    @Override
    public StarType getType() {
        return StarType.Dartstar;
    }

    @Override
    public boolean isLethal() {
        return true;
    }

    @Override
    public void reset() {
        if (!active) {
            // Activates once scrollDistance passes timestamp - delay; until then lastTime follows
            // the clock, so the first active tick sees only one frame of elapsed time.
            if (game.scrollDistance > timestamp - delay) {
                active = true;
            } else {
                lastTime = game.getElapsed();
                return;
            }
        }

        // timeDelta is taken before lastTime is refreshed and velocity is advanced only after
        // positioning, so each tick places the enemy using the time accumulated up to the previous
        // tick.
        float timeDelta = game.getElapsed() - lastTime;
        float displacement = velocity * 0.25F;
        // Height drops below scrollDistance + delay by 0.00005·t² + gravity·t with t = velocity;
        // e.g. t = 1000 and gravity = 0.1 give 50 + 100 = 150 below, while displacement is 1000 ·
        // 0.25 = 250 sideways.
        timestamp = (long) (game.scrollDistance
                            + delay
                            - (0.0001F * velocity * velocity / 2.0F
                               + gravity * velocity));

        // With facingLeft set, x grows from baseX and the enemy is removed past rightEdge;
        // otherwise x shrinks and it is removed once its right side passes leftEdge.
        if (facingLeft) {
            x = baseX + displacement;
            if (x > Layout.rightEdge) {
                game.removeActor(this, false); // Offscreen right
            }
        } else {
            x = baseX - displacement;
            if (x + spriteWidth < Layout.leftEdge) {
                game.removeActor(this, false); // Offscreen left
            }
        }

        lastTime = game.getElapsed();
        velocity += timeDelta;
    }

    @Override
    public void drawFrame(GL10 gl) {
        if (active) {
            // relY is the distance from the top of the view down to the sprite base; e.g.
            // scrollDistance 1000, screen height 480 and timestamp 1200 give relY 280 and drawY
            // 200, the base measured from the bottom of the screen.
            float relY = game.scrollDistance + screenHeight - timestamp;
            if (relY < 0.0F || relY - spriteHeight > screenHeight) {
                return;
            }
            gl.glPushMatrix();
            // The sprite is mirrored whenever facingLeft is false.
            boolean flipX = !facingLeft;
            float drawX = x;
            float drawY = screenHeight - relY;
            sprite.drawAt(gl, drawX, drawY, flipX);
            gl.glPopMatrix();
        }
    }
}
