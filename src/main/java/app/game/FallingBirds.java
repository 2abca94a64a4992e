/*
 * Plays a three-phase hazard sequence. reset() is called each tick and advances the state, while
 * drawFrame reads the same flags to choose what to draw. First the two quads descend, lowering
 * offsetY. Then they hold while frontSprite animates and two scaled copies of it are drawn beside
 * them. Finally backSprite steps through frames, and at step 4 the enemy controller's flags are
 * cleared and the spawner mode may advance. introDone and holdDone gate the phases, and travelled
 * serves as the timer for the first two. offsetX, offsetY and maxDistance are public and not set
 * here.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

import app.assets.FrameSets;
import app.render.Renderable;
import h3.LevelState;

/**
 * FallingBirds — a hazard that descends, holds while two small
 * birds animate beside it, then plays its soar-off frames.
 */
public final class FallingBirds implements Renderable {

    public final GameScene owner;

    /** Descent speed, hold time and small-bird scale. */
    public final float moveSpeed, holdTime, scale;
    public final float leftOffset, rightOffset, baseY;

    // ── Animation state ──────────────────────────────────────
    public boolean introDone;
    public boolean holdDone;
    public float   travelled;
    public int     stepCount;
    public int     lastTick;

    // ── Position ─────────────────────────────────────────────
    public float    offsetX, offsetY;
    public float    maxDistance;

    public final AnimatedSprite frontSprite, backSprite;
    /** Two quad layers drawn during the intro and hold. */
    public final TextureQuad    leftSprite, rightSprite;

    /**
     * Creates the hazard and derives the small birds' offsets from the sprite sizes.
     */
    public FallingBirds(SpriteRegions c, GameScene owner) {
        this.owner = owner;
        frontSprite = new AnimatedSprite(c, FrameSets.SMALL_BIRD);
        backSprite  = new AnimatedSprite(c, FrameSets.DEAD);
        leftSprite  = owner.resources.loadQuad(c, 107);
        rightSprite = owner.resources.loadQuad(c, 108);
        moveSpeed  = 0.4f;
        holdTime   = 400;
        scale      = 0.4f;
        // Horizontal offsets of the two small birds from offsetX, with the 0.4 draw scale already
        // applied. The left bird sits outside the quad's left edge, and the right one starts
        // inside its right edge. baseY is added to offsetY for their vertical placement.
        leftOffset  = -leftSprite.width /2
                      - 0.33913043f * frontSprite.width * 0.4f;
        rightOffset =  leftSprite.width /2
                      - frontSprite.width * 0.70434785f * 0.4f;
        baseY       = -leftSprite.height/2
                      + frontSprite.height * 0.5f * 0.4f;
    }

    /**
     * Advances the descent, hold animation, and soar-off.
     */
    @Override
    public final void reset() {
        float elapsed;
        // Uses owner.rate when a frame is flagged ready, otherwise the measured tick delta. Either
        // value is added to travelled.
        if (owner.frameReady)
            elapsed = owner.rate;
        else
            elapsed = owner.getDelta();

        if (!introDone) {
            // travelled sums time, not distance, so maxDistance bounds the descent time. With
            // maxDistance 500 and moveSpeed 0.4, offsetY drops by about 200. With maxDistance 0
            // the first call ends the descent.
            if (travelled < maxDistance) {
                travelled += elapsed;
                offsetY -= elapsed * moveSpeed;
            } else {
                introDone = true;
                // Cleared so the hold phase can reuse travelled as its 400 ms timer.
                travelled = 0;
            }
        } else if (!holdDone) {
            if (travelled < holdTime) {
                travelled += elapsed;
                int idx = (int) (owner.getElapsed() / 30);
                frontSprite.setFrame(idx);
            } else {
                holdDone = true;
                // Snapshot of the 30 ms tick index, the baseline for counting soar-off steps.
                lastTick = (int) (owner.getElapsed() / 30);
            }
        } else {
            int idx = (int) (owner.getElapsed() / 30);
            // At most one step is taken per call, so stepCount falls behind the clock when calls
            // are more than 30 ms apart.
            if (idx > lastTick) {
                lastTick++;
                stepCount++;
            }
            backSprite.setFrame(stepCount);
            // While stepCount equals 4, each call clears the enemy controller's wasBlocked and
            // activated flags. If that controller has started, it also increments the spawner
            // mode.
            if (stepCount == 4) {
                LevelState enemy = owner.enemyController;
                enemy.wasBlocked    = false;
                enemy.activated     = false;
                if (enemy.started) {
                    enemy.game.actorSpawner.mode++;
                }
            }
        }
    }

    /**
     * Draws the descending quads, the two small birds while holding, and the soar-off frames.
     */
    @Override
    public final void drawFrame(GL10 GL) {
        TextureQuad icon = rightSprite;
        TextureQuad left = leftSprite;

        if (!introDone) {
            // ── Descent ─────────────────────────────────────
            GL.glPushMatrix();
            // The quads are drawn with offsetX and offsetY as their centre. This matrix is popped
            // at the end of the method.
            float cx = offsetX - left.width / 2;
            float cy = offsetY - left.height / 2;
            GL.glTranslatef(cx, cy, 0f);
            left.draw(GL);
            icon.draw(GL);
        } else {
            GL.glPushMatrix();
            AnimatedSprite s;
            float cx, cy;
            if (!holdDone) {
                // ── Hold animation ───────────────────────────
                float zx = offsetX - left.width / 2;
                cy = offsetY - left.height / 2;
                GL.glTranslatef(zx, cy, 0f);
                left.draw(GL);
                icon.draw(GL);
                // Pops the matrix pushed above. Each bird then gets its own push.
                GL.glPopMatrix();

                // Two small birds, scaled uniformly
                GL.glPushMatrix();
                float lx = offsetX + leftOffset;
                float rx = offsetX + rightOffset;
                s = frontSprite;
                // Translates to the bird's centre, scales by 0.4, then shifts back by half its
                // unscaled size, so the bird is drawn centred on that point.
                cx = s.width  / 2 * scale + lx;
                cy = s.height / 2 * scale + (offsetY + baseY);
                GL.glTranslatef(cx, cy, 0f);
                GL.glScalef(scale, scale, 1f);
                float k = -s.width  / 2;
                // cx is reused here to hold the vertical shift.
                cx = -s.height / 2;
                GL.glTranslatef(k, cx, 0f);
                s.draw(GL);
                GL.glPopMatrix();

                // The second bird's final translate and draw are the two lines after the branch,
                // shared with the soar-off sprite. This push is popped at the end of the method.
                GL.glPushMatrix();
                cx = s.width  / 2 * scale + rx;
                cy = s.height / 2 * scale + (offsetY + baseY);
                GL.glTranslatef(cx, cy, 0f);
                GL.glScalef(scale, scale, 1f);
                cx = -s.width  / 2;
                cy = -s.height / 2;
            } else {
                // Soar-off: backSprite is centred on the offset and shows the frame stepCount set
                // in reset().
                s = backSprite;
                cx = offsetX - s.width / 2;
                cy = offsetY - s.height / 2;
            }
            GL.glTranslatef(cx, cy, 0f);
            s.draw(GL);
        }
        GL.glPopMatrix();
    }
}
