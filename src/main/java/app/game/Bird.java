/*
 * Bird is a lethal enemy worth 100 points that first waits where it was placed and then flies
 * sideways, bouncing between minX and maxX. reset() acts as its per-frame update: it counts
 * elapsed time from spawnTime, and once spawnDelay has passed it switches state to flying. On that
 * switch it takes a FadeInSprite from the scene's actor pool, sets it up, adds it to the scene and
 * sets the HUD controller's holding flag. World y rises with scene.scrollDistance. Bounds and
 * drawing are both worked out relative to that scroll value.
 */
package app.game;

import android.graphics.RectF;

import app.assets.FrameSets;
import app.audio.Sounds;
import app.config.Layout;
import app.media.Layer;
import app.pool.Pool;

import java.util.Random;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

public final class Bird implements Enemy {
    public final AnimatedSprite animator;
    public final TextureQuad headModel;
    public final GameScene scene;
    public final float screenHeight;
    public final float spawnDelay;
    public final float height;
    public final TextureQuad bodyModel;
    public final float screenWidth;
    public final float minX;
    public final float maxX;
    /**
     * World position: x is the horizontal centre, and y is the lower edge, since setBounds puts
     * the top at y + height and the bottom at y.
     */
    public float x;
    public float y;
    public float offsetX;
    public float offsetY;
    public float spawnTime;
    public int state;     // 0 = waiting to appear, 1 = flying
    /**
     * Count of 50-unit elapsed ticks already turned into frame steps, so a frame advances only
     * when a new tick has begun.
     */
    public int animTick;
    public int frame;
    public boolean movingRight;
    public float speedScale;

    public Bird(SpriteRegions context, GameScene scene) {
        this.scene = scene;
        int[] frames = FrameSets.BIRD_ENEMY_FRAMES;
        animator = new AnimatedSprite(context, frames);
        height = animator.height;
        minX = Layout.margin + animator.width / 2.0F;
        maxX = Layout.screenWidth - minX;
        screenHeight = Layout.screenHeight;
        screenWidth = Layout.screenWidth;
        spawnDelay = 150.0F;
        bodyModel = scene.resources.loadQuad(context, frames[0]);
        headModel = scene.resources.loadQuad(context, 115);
    }

    @Override public Layer getSpriteInfo() { return Sounds.BIRD; }

    @Override
    public void setBounds(RectF rect) {
        // Collision bounds stay an empty rectangle for the first half of the wait (under 75 of the
        // 150-unit delay), so the bird cannot be hit just after it appears.
        if (scene.getElapsed() - spawnTime < spawnDelay / 2.0F) {
            rect.left = 0.0F; rect.right = 0.0F; rect.top = 0.0F; rect.bottom = 0.0F;
        } else {
            rect.left = x - animator.width / 2.0F;
            rect.right = x + animator.width / 2.0F;
            rect.top = y + animator.height;
            rect.bottom = y;
        }
    }

    @Override public int getScore() { return 100; }
    @Override public float getX() { return x; }

    @Override
    public int getState() {
        // Returns 0 while all four tests hold. Otherwise 1 means at or past scrollDistance
        // + screenHeight, and -1 means anything else.
        if (!(x - animator.width / 2.0F < screenWidth)
                || !(x + animator.width / 2.0F > 0.0F)
                || !(y + animator.height > scene.scrollDistance)
                || !(y < scene.scrollDistance + screenHeight)) {
            return (y >= scene.scrollDistance + screenHeight) ? 1 : -1;
        }
        return 0;
    }

    @Override public float getBottom() { return y + height; }

    @Override
    public void reset() {
        // State 0 waits for the delay to end, state 1 moves and animates, and any other value does
        // nothing.
        if (state != 0) {
            if (state == 1) {
                // The step grows with frame delta; a delta of 16 gives 1.6 units, then scaled by
                // speedScale.
                float speed = scene.getDelta() * 0.1F;
                if (movingRight) {
                    x += speed * speedScale;
                    // Clamping to the limit before reversing keeps x inside [minX, maxX] even when
                    // one step overshoots.
                    if (x > maxX) { x = maxX; movingRight = false; }
                } else {
                    x -= speed * speedScale;
                    if (x < minX) { x = minX; movingRight = true; }
                }
                // Frames cycle 0..8 (nine frames) and move on by at most one per call, even if
                // several 50-unit ticks passed since the last call.
                int tick = (int)(scene.getElapsed() / 50L);
                if (tick > animTick) {
                    animTick++;
                    if (frame == 8) frame = 0; else frame++;
                }
                animator.setFrame(frame);
            }
            return;
        }
        // The move to flying happens once: state becomes 1 here and this branch is never reached
        // again. animTick is synced so the frame count starts from now.
        if (scene.getElapsed() - spawnTime > spawnDelay) {
            state = 1;
            animTick = (int)(scene.getElapsed() / 50L);

            Pool p = scene.actorPools;
            float spawnY = y;
            Random rng = scene.random;
            Stack stack = p.fadeIns;
            FadeInSprite fly = stack.isEmpty()
                    ? new FadeInSprite(p.context, p.scene)
                    : (FadeInSprite) stack.pop();
            fly.counting = true;
            fly.spawnY = spawnY;
            float gap = Layout.screenWidth;
            float tileW = FadeInSprite.digitSprite.frameWidth;
            // tiles is the smallest whole count whose width exceeds the screen. With a screen of
            // 480 and a tile of 100: tiles = 5 and the offset bound is 500 - 400 = 100. The bound
            // therefore stays above 80 and is always valid for nextInt.
            int tiles = (int)(gap / tileW + 1.0F);
            fly.xOffset = rng.nextInt((int)(tileW * tiles - (gap - 80.0F)));
            FadeInSprite.digitSprite.setRepeat(tiles);
            fly.frame = 0;
            // displayed and alpha restart the reused sprite's fade from the current tick at full
            // transparency.
            fly.displayed = (int)(fly.game.getElapsed() / 50L);
            fly.alpha = 0.0F;
            scene.addActor(fly);
            scene.hudController.holding = true;
        }
    }

    @Override public StarType getType() { return StarType.Birdstar; }

    @Override
    public boolean isLethal() { return true; }

    @Override
    public void drawFrame(GL10 gl) {
        // Screen-space top of the sprite, measured down from the top edge. It goes negative once
        // the bird has scrolled fully below the view.
        float top   = scene.scrollDistance + screenHeight - y;
        float bot   = top - height;
        // Drawing is skipped only when the sprite is wholly outside the vertical view.
        if (top < 0.0F || bot > screenHeight) return;
        float localY = top - animator.height;
        gl.glPushMatrix();
        gl.glColor4f(1.0F, 0.5F, 0.5F, 1.0F);
        if (state == 0) {
            float cx = x;
            // This reduces to y - scrollDistance, the bird's lower edge in GL coordinates, where 0
            // is the bottom of the screen.
            float cy = screenHeight - animator.height - localY;
            gl.glTranslatef(cx - bodyModel.width / 2.0F, cy, 0.0F);
            bodyModel.draw(gl);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // Popping and pushing again drops the body's translation, so the head is drawn at
            // offsetX/offsetY measured from the scene origin, not from the body.
            gl.glPopMatrix(); gl.glPushMatrix();
            gl.glTranslatef(offsetX, offsetY, 0.0F);
            headModel.draw(gl);
        } else {
            float cx = x;
            float cy = screenHeight - animator.height - localY;
            // The sprite is mirrored while moving left. The colour goes back to white so later
            // draws are not tinted by the waiting-state red.
            animator.drawAt(gl, cx, cy, !movingRight);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
        gl.glPopMatrix();
    }

    @Override public float getCenterY() { return y + animator.height / 2.0F; }
}
