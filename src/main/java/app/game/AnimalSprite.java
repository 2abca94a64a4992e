/*
 * Moves and draws one falling enemy sprite that scrolls with the game, and reports its position to
 * the scene. reset advances the sprite from elapsed time on each frame. drawFrame renders it only
 * inside the visible band, and getState, setBounds and getBottom report where it is. The position
 * is held as posX plus timeMs, which holds a vertical world coordinate built from scrollDistance
 * and the spawn line. Motion has two phases keyed on accumulated time: a horizontal glide toward a
 * stop X, then a glide with a drop once travelled reaches 2300.
 */
package app.game;

import android.graphics.RectF;

import app.assets.FrameSets;
import app.audio.Sounds;
import app.config.Layout;
import app.media.Layer;

import javax.microedition.khronos.opengles.GL10;

public final class AnimalSprite implements Enemy {
    public final GameScene game;
    public final AnimatedSprite sprite;

    /**
     * Vertical world position in scroll units, not a time. drawFrame, getState and the bounds all
     * read it.
     */
    public long timeMs;
    /**
     * Scales the horizontal speed, and in the second phase also sets the vertical drop per unit of
     * accumulated time.
     */
    public float dropRate;
    public float posX;
    public final float spriteHeight;
    public final float bottomPad, sidePad;
    /**
     * reset leaves the position untouched until scrollDistance passes this value.
     */
    public float spawnThreshold;
    public final float layoutWidth;
    /** X the non-reversed sprite stops at during the first phase. */
    public final float rightOffset;
    /** X the reversed sprite stops at during the first phase. */
    public final float centerX;
    /**
     * Start X from which the non-reversed sprite moves left in the first phase.
     */
    public float anchorX;
    public boolean reversed;
    /**
     * Time accumulated during the first phase; once it reaches 2300 the second phase runs instead.
     */
    public float travelled;
    /**
     * Time accumulated during the second phase. It multiplies both the horizontal shift and the
     * drop.
     */
    public float fallSpeed;
    /**
     * Base X that the reversed sprite starts from in the first phase.
     */
    public float pullForce;
    /**
     * Elapsed time at the previous reset. It starts at zero, so the first reset sees all elapsed
     * time as its delta.
     */
    public long lastTick;

    public AnimalSprite(SpriteRegions ctx, GameScene game) {
        this.game = game;

        sprite = new AnimatedSprite(ctx, FrameSets.Mammalstar);
        centerX = LayoutConstants.CENTER_X;
        rightOffset = LayoutConstants.RIGHT_OFFSET;
        // Truncated to a whole number; used by the culling in drawFrame and by getBottom.
        spriteHeight = (int) sprite.height;
        layoutWidth = Layout.screenWidth;
        // Hitbox insets are 4/75 of the height at the bottom and 6/75 of the width at the sides
        // and top; a 75-wide sprite gets a sidePad of 6.
        bottomPad = (sprite.height * 4 / 75f);
        sidePad = (sprite.width * 6 / 75f);
    }

    @Override
    public void reset() {
        // Delta since the previous call. Each call ends by storing lastTick, so the delta covers
        // one frame when reset runs once per frame.
        float t = game.getElapsed() - lastTick;
        // Chosen so the sprite crosses from centerX to the screen width in the time it takes to
        // fall from spawnY to groundY at dropRate. With width 480, centerX 240, dropRate 0.1 and a
        // 600 fall, speed = 240*0.1/600 = 0.04 per time unit.
        float speed = (layoutWidth - centerX) * dropRate / (Layout.spawnY - Layout.groundY);
        float scroll = game.scrollDistance;
        // Before the threshold the sprite stays put, but lastTick and the animation frame still
        // update.
        if (scroll > spawnThreshold) {
            if (travelled < 2300.0F) {
                // First phase: the sprite glides horizontally at the spawn line.
                travelled = t + travelled;
                float shift = speed * travelled;
                // Pinned to the spawn line relative to the scroll, so during the first phase it
                // moves along with the screen.
                timeMs = (long) (scroll + Layout.spawnY);
                if (!reversed) {
                    // Moves left from anchorX until it passes rightOffset, then clamps there; at
                    // exactly rightOffset neither branch runs. With anchorX 400 and shift 50, posX
                    // becomes 350.
                    if (posX > rightOffset) {
                        posX = anchorX - shift;
                    } else if (posX < rightOffset) {
                        posX = rightOffset;
                    }
                } else {
                    // The reversed sprite moves right from pullForce and clamps at centerX.
                    if (posX < centerX) {
                        posX = shift + pullForce;
                    } else if (posX > centerX) {
                        posX = centerX;
                    }
                }
            } else {
                // Second phase: the sprite also drops.
                fallSpeed = t + fallSpeed;
                float shift = speed * fallSpeed;
                // The drop lowers timeMs below the spawn line; dropRate 0.1 and fallSpeed 1000 put
                // it 100 units lower.
                timeMs = (long) (scroll + Layout.spawnY - dropRate * fallSpeed);
                if (!reversed) {
                    // Horizontal motion restarts from the first-phase stop X and keeps going left
                    // (non-reversed) or right (reversed).
                    posX = rightOffset - shift;
                } else {
                    posX = shift + centerX;
                }
            }
        }
        lastTick = game.getElapsed();
        // The frame advances every 50 ms of game time; elapsed 1234 gives frame 24.
        sprite.setFrame((int) (game.getElapsed() / 50L));
    }

    @Override
    public void drawFrame(GL10 gl) {
        // worldY runs from 0 at timeMs = scroll + screenHeight to screenHeight at timeMs = scroll.
        // The sprite is skipped when it is above the view or more than its height below it.
        float worldY = game.scrollDistance + Layout.screenHeight - timeMs;
        if (worldY < 0f || worldY - spriteHeight > Layout.screenHeight) {
            return;
        }
        gl.glPushMatrix();
        // Passes !reversed as the flip flag, so the non-reversed sprite is mirrored. The drawn Y
        // reduces to timeMs - scroll, and push/pop discards the scale and translation that drawAt
        // applies.
        sprite.drawAt(gl, posX, Layout.screenHeight - worldY, !reversed);
        gl.glPopMatrix();
    }

    @Override
    public int getState() {
        if (sprite != null) {
            long top = timeMs;
            float scroll = game.scrollDistance;
            float screenHeight = Layout.screenHeight;
            // Visible means the horizontal extent overlaps 0..layoutWidth and
            // timeMs..timeMs+height overlaps the scroll window. It returns 0 when visible, 1 when
            // at or past the window top, and -1 otherwise.
            if (!(posX - sprite.width / 2.0F < layoutWidth) || !(sprite.width / 2.0F + posX > 0.0F)
                    || !(top + sprite.height > scroll) || !(top < scroll + screenHeight)) {
                if (top >= scroll + screenHeight) {
                    return 1;
                }
                return -1;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public Layer getSpriteInfo() {
        return Sounds.mammalLayer;
    }

    @Override
    public StarType getType() {
        return StarType.Mammalstar;
    }

    @Override
    public float getBottom() {
        return timeMs + spriteHeight;
    }

    @Override
    public float getCenterY() {
        return timeMs;
    }

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public void setBounds(RectF outRect) {
        if (sprite == null) {
            outRect.bottom = 0f;
            outRect.top = 0f;
            outRect.right = 0f;
            outRect.left = 0f;
            return;
        }
        float halfW;
        if (reversed) {
            halfW = sprite.width / 2f;
        } else {
            halfW = sprite.width / 2f;
        }
        // The box shrinks by sidePad on the left, right and top and by bottomPad at the bottom.
        // posX 200, width 60 and sidePad 4.8 give left 174.8 and right 225.2.
        outRect.left = posX - halfW + sidePad;
        outRect.right = posX + halfW - sidePad;
        outRect.top = timeMs + sprite.height - sidePad;
        outRect.bottom = timeMs + bottomPad;
    }

    @Override
    public int getScore() {
        return 50;
    }

    @Override
    public boolean isLethal() {
        return true;
    }
}
