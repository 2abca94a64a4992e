/*
 * Runs a two-piece side-wall hazard: a fixed sprite at xCenter and a second sprite at xPos that
 * slides sideways toward a limit once the scrolling view brings it close enough. drawFrame both
 * advances and draws the hazard. It culls by scroll position, fires a one-shot trigger that sends
 * a swing message, moves xPos by speed times the frame delta, and draws both pieces. setBounds
 * makes the hitbox span both pieces, and getState classifies visibility against the same scroll
 * window. leftSide, xCenter, xPos, armed and yTop are public and are not set in the constructor.
 */
package app.game;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

import app.audio.Sounds;
import app.media.Layer;
import app.config.Layout;

public final class BalconyObstacle implements Enemy {

    /** Approach-trigger distance. Computed from Layout in the constructor. */
    public final float triggerDistance;
    /** Screen height. */
    public final float screenHeight;
    public final float screenWidth;

    /** Speed the tower slides inward once triggered. */
    public final float speed;

    /** Terminal X for the travelling tower on each side. */
    public final float leftLimit, rightLimit;

    /** World Y where the balcony sprite starts. */
    public long   yTop;
    public final float wiggleOffset;
    public final float spriteHeight, spriteWidth;
    public final TextureQuad sprite;
    /**
     * The sliding piece, drawn at xPos and raised by wiggleOffset relative to the fixed sprite.
     */
    public final TextureQuad altSprite;
    /**
     * Trimmed from both the top and bottom of the hitbox. With a sprite height of 90 it is 14, so
     * the box spans yTop+14 to yTop+76.
     */
    public final float inset;
    public final GameScene game;

    /**
     * Creates a balcony obstacle hanging off the side wall. Loads both sprites and derives the trigger distance plus slide limits.
     */
    public BalconyObstacle(SpriteRegions c, GameScene game) {
        sprite    = game.resources.loadQuad(c, 296);
        altSprite = game.resources.loadQuad(c, 297);
        this.game        = game;
        screenHeight     = Layout.screenHeight;
        screenWidth      = Layout.screenWidth;
        spriteHeight     = sprite.height;
        spriteWidth      = sprite.width;
        // One twelfth of the screen height above the player line: a height of 480 gives 40 +
        // groundY.
        triggerDistance  = screenHeight * 0.083333336f + Layout.groundY;
        speed            = 0.2f;
        wiggleOffset     = 0.35555556f * spriteHeight;
        // Slide end points. Each sits half the sprite width plus Layout.margin plus 29 in from its
        // wall. A left-side slider stops at leftLimit and a right-side one at rightLimit.
        leftLimit        = spriteWidth / 2 + Layout.margin + 29f;
        rightLimit       = screenWidth - (spriteWidth / 2 + Layout.margin) - 29f;
        inset            = spriteHeight * 0.15555556f;
    }

    @Override
    public final Layer getSpriteInfo() {
        return Sounds.BALCONY;
    }

    @Override
    public final void setBounds(RectF box) {
        float left, right, top, bottom;
        // The box runs from the slider's outer edge to the fixed sprite's far edge, so it covers
        // both pieces wherever xPos currently is.
        if (!leftSide) {
            left = xPos - altSprite.width  / 2;
            box.left = left;
            right = sprite.width / 2 + xCenter;
            box.right = right;
            top =  yTop + sprite.height - inset;
            box.top = top;
            bottom = yTop + inset;
        } else {
            left = xCenter - sprite.width / 2;
            box.left = left;
            right = altSprite.width / 2 + xPos;
            box.right = right;
            top =  yTop + sprite.height - inset;
            box.top = top;
            bottom =  yTop + inset;
        }
        box.bottom = bottom;
    }

    @Override
    public final int getScore() {
        return 300;
    }

    @Override
    public final float getX() {
        return xCenter;
    }

    /** Side the balcony slides in from. */
    public boolean leftSide;
    public float xCenter, xPos;

    @Override
    public final int getState() {
        float w = sprite.width;
        long top = yTop;
        float bottomEdge = top + sprite.height;
        float scroll = game.scrollDistance;
        // Returns 0 while the sprite overlaps the window [0, screenWidth] by [scroll,
        // scroll+screenHeight]. Otherwise it returns 1 if the sprite is still above the window and
        // -1 if not. With scroll 1000 and height 480, yTop 1600 gives 1.
        if (!(xCenter - w / 2 < screenWidth)
            || !(w / 2 + xCenter > 0)
            || !(bottomEdge > scroll)
            || !(top < scroll + screenHeight)) {
            if (top >= scroll + screenHeight) return 1;
            return -1;
        }
        return 0;
    }

    public boolean moving;
    public boolean collided, armed;

    @Override
    public final float getBottom() { return yTop + spriteHeight; }

    @Override
    public final void reset() {}

    @Override
    public final StarType getType() { return StarType.Balconystar; }

    @Override
    public final void drawFrame(GL10 gl) {
        float relY = game.scrollDistance + screenHeight - yTop;
        if (relY < 0 || relY - spriteHeight > screenHeight) return;
        // This works out to yTop minus scrollDistance, the sprite's screen Y. Both draws and the
        // trigger test use it.
        float distToPlayer = screenHeight - relY;

        // Once collided is set this block never runs again in this code, so the swing message is
        // sent at most once, and only if armed was set beforehand.
        if (armed && !collided && distToPlayer < triggerDistance) {
            moving    = true;
            collided  = true;
            game.sendMessage(Sounds.BALCONY_SWING);
        }

        // xPos moves by speed times the frame delta, which is 3.2 units for a 16 ms frame. It is
        // clamped at its limit, and reaching the limit also stops the motion.
        if (moving) {
            if (leftSide) {
                xPos = speed * game.getDelta() + xPos;
                if (xPos > leftLimit) { xPos = leftLimit; moving = false; }
            } else {
                xPos -= speed * game.getDelta();
                if (xPos < rightLimit)  { xPos = rightLimit;  moving = false; }
            }
        }

        // The slider is drawn first so the fixed sprite overlaps it. Both draws pass the same side
        // flag, !leftSide.
        gl.glPushMatrix();
        float slideY = wiggleOffset + distToPlayer;
        altSprite.drawAt(gl, xPos,  slideY, !leftSide);
        gl.glPopMatrix();

        gl.glPushMatrix();
        sprite.drawAt(gl, xCenter, distToPlayer, !leftSide);
        gl.glPopMatrix();
    }

    @Override
    public final boolean isLethal() {
        return true;
    }

    @Override
    public final float getCenterY() {
        return sprite.height / 2 + yTop;
    }
}
