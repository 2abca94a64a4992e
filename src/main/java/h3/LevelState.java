/*
 * Drives one flying enemy that waits until the scene has scrolled past a trigger distance, flies
 * in to a random hover spot, throws stars or runs a side throw, and then leaves; once started is
 * true it instead fades in and out and bursts into falling pieces. reset(float) arms a new run by
 * drawing entry and exit points, the hover spot and the star fan. The no-arg reset() is the
 * per-frame update that steps the IDLE, DASH, STRIKE and FALL phases through advanceStateAfter.
 * drawFrame renders whatever that update left in the shared public fields. reset(float) must run
 * before any update reaches STRIKE, because the star volley reads trajectory, which only it
 * creates.
 */
package h3;

import app.assets.FrameSets;
import app.audio.Sounds;
import app.game.AnimatedSprite;
import app.game.FallingBirds;
import app.game.GameScene;
import app.game.MotionState;
import app.game.ParticleEmitter;
import app.game.PositionSource;
import app.game.SpriteFactory;
import app.game.SpriteRegions;
import app.game.StarEnemy;
import app.game.TextureQuad;
import app.pool.Pool;
import android.graphics.RectF;
import app.config.Layout;
import app.render.Renderable;
import java.util.Random;
import java.util.Stack;
import javax.microedition.khronos.opengles.GL10;

public final class LevelState implements PositionSource, Renderable {

    /**
     * Phases run in order IDLE, DASH, STRIKE, FALL; setBounds reports a hitbox only in the last
     * three.
     */
    private static final int STEP_IDLE = 0;
    private static final int STEP_DASH = 1;
    private static final int STEP_STRIKE = 2;
    private static final int STEP_FALL = 3;

    /**
     * Wait in IDLE before the dash, in frameDelta units.
     */
    private static final int DASH_DELAY = 600;
    /**
     * Least time STRIKE lasts before FALL, unless bonusActive is set.
     */
    private static final int IDLE_TRIGGER = 10000;
    /**
     * Number of wind-up updates shown before a side throw starts moving; it matches frames.length.
     */
    private static final int FRAME_STEP = 3;
    /**
     * Must equal altFrames.length: a shorter array would be indexed past its end, and extra
     * entries would never be shown.
     */
    private static final int SEQUENCE_LENGTH = 6;

    /**
     * Frames drawn after started becomes true before the explosion emitter is initialised.
     */
    private static final int FADE_DELAY = 15;
    /**
     * Divisor that maps flashTimer to a red tint: 0 gives no tint and 1000 gives full red.
     */
    private static final int FADE_DURATION = 1000;

    public final GameScene game;
    public final ParticleEmitter listener;

    public final FallingBirds pieces;
    public final TextureQuad tail;

    public final TextureQuad idleSprite;
    public final TextureQuad hitSprite;
    /**
     * Wind-up frames for a side throw; frames[2] also sets how far targetX sits inside the screen
     * edge.
     */
    public final TextureQuad[] frames;
    public final TextureQuad[] altFrames;

    public final AnimatedSprite label;
    public final float scale;
    public final float labelOffsetX;
    public final float labelOffsetY;
    public final float trailGap;

    public final float width;
    public final float height;

    /**
     * sceneWidth and topY are the screen size captured at construction; fadeStep is the alpha
     * change per update in the ending.
     */
    public final float sceneWidth;
    public final float topY;
    public final float skyY;
    public final float fadeStep;

    /**
     * Exit point for FALL, drawn in reset(float).
     */
    public float startX;
    public float startY;
    /**
     * Body centre, moved by every phase and used as the anchor for every draw.
     */
    public float centerX;
    public float centerY;

    /**
     * spawnX, spawnY is the hover spot; targetX is where a side throw stops; dirX, dirY is the
     * scaled step towards the hover spot per unit of frameDelta.
     */
    public float spawnX;
    public float spawnY;
    public float targetX;
    public float dirX;
    public float dirY;

    public final float maxHoverX;
    public final float minHoverX;
    public final float minY;
    public final float maxY;
    public final float speedFactor;

    /**
     * Position of the thrown frame during a side throw.
     */
    public float offsetX;
    public float offsetY;

    public float alpha;
    public int lives;

    public float phaseTimer;
    public float spawnTimer;
    public float nextSpawnTime;
    public float frameDelta;

    /**
     * stepIndex counts wind-up updates; sequenceIndex is the position in altFrames.
     */
    public int phase;
    public int stepIndex;
    public int sequenceIndex;

    public boolean facingLeft;
    public boolean turning;

    public boolean activated;
    public boolean started;
    public boolean visible;
    public boolean spawning;
    public boolean pendingStep;
    public boolean hitFlag;

    /**
     * Body quad currently drawn; setBounds and the emitter bounds use its size.
     */
    public TextureQuad sprite;
    public TextureQuad currentFrame;

    public float triggerDistance;
    public float spawnDistance;
    public float velocityX;
    public float velocityY;
    public boolean startsRight;

    public int spawnCount;

    /**
     * Star fan parameters built by reset(float): origin, radius, angle range and speed.
     */
    public MotionState trajectory;
    public float speedX;
    public float speedY;

    public boolean exploded;
    public boolean retreating;
    public boolean hasNotified;
    public int counter;

    public float flashTimer;

    public boolean wasBlocked;
    public int hitCount;
    public boolean flashing;

    public boolean spawned;
    public boolean collected;
    public boolean passed;
    public boolean requested;

    /**
     * Loads the quads once and derives the fixed layout: width and height come from the idle quad,
     * the hover band from fractions of the screen, and the label and tail offsets from fractions
     * of height.
     */
    public LevelState(SpriteRegions ctx, GameScene game) {
        this.game = game;

        SpriteFactory f = game.resources;

        idleSprite = f.loadQuad(ctx, 98);
        sprite = idleSprite;
        hitSprite = f.loadQuad(ctx, 99);

        width = idleSprite.width;
        height = idleSprite.height;

        sceneWidth = Layout.screenWidth;
        topY = Layout.screenHeight;

        // spawnDistance is drawn in [0, skyY); values below topY + height pick a side entry and
        // the rest a top entry, so this sum sets how often each kind happens.
        skyY = topY + sceneWidth + height + width;

        // The hover band is the middle sixth of the screen width, between 5/12 and 7/12.
        maxHoverX = sceneWidth * 0.5833333f;
        minHoverX = 0.41666666f * sceneWidth;

        minY = topY * 0.7f;
        maxY = topY * 0.8f;

        speedFactor = 0.2f;

        lives = 10;

        listener = game.spawner;

        frames = new TextureQuad[] {
                f.loadQuad(ctx, 104),
                f.loadQuad(ctx, 105),
                f.loadQuad(ctx, 106)
        };

        // Played one entry per update while pendingStep is set, alternating the hit and idle
        // quads.
        altFrames = new TextureQuad[] {
                hitSprite, hitSprite, idleSprite,
                idleSprite, hitSprite, hitSprite
        };

        scale = 0.666666687f;
        label = new AnimatedSprite(ctx, FrameSets.SMALL_BIRD);

        // Places the label centre at a negative y offset from the body centre: with height 100 and
        // a label height of 30, -15.56 - 50 + 10 gives -55.56.
        labelOffsetY = (-0.15560640f * height - height / 2f)
                + label.height / 2f * scale;

        labelOffsetX = label.width / 2f;

        alpha = 0f;
        fadeStep = 0.01f;

        pieces = new FallingBirds(ctx, game);
        exploded = false;

        tail = f.loadQuad(ctx, 107);

        // The tail is drawn this far below the body's top edge.
        trailGap = height * 0.08924485f;

        hasNotified = false;
        counter = 0;
        spawned = false;
        collected = false;
        spawnCount = 0;
    }

    /**
     * Clears the rectangle first, so IDLE yields an all-zero box. In the other phases the box is
     * narrower than the current sprite, reaching 0.275 of its width left of centerX and 0.286
     * right, with top above bottom, and both y edges are shifted by scrollDistance.
     */
    @Override
    public final void setBounds(RectF r) {

        r.top = 0f;
        r.bottom = 0f;
        r.right = 0f;
        r.left = 0f;

        TextureQuad s = sprite;
        float w = s.width;
        float h = s.height;

        int phase = this.phase;
        if (phase != STEP_DASH
                && phase != STEP_STRIKE
                && phase != STEP_FALL) return;

        r.left = centerX - 0.27459955f * w;
        r.right = centerX + 0.2860412f * w;

        r.bottom = centerY - 0.4187643f * h + game.scrollDistance;
        r.top = centerY + 0.49885583f * h + game.scrollDistance;
    }

    @Override
    public final float getWidth() {
        return 0f;
    }

    /**
     * Per-frame update. Nothing happens until scrollDistance reaches triggerDistance, and after
     * that activated stays true until FALL carries the body off screen.
     */
    @Override
    public final void reset() {

        if (!activated) {

            if (game.scrollDistance < triggerDistance)
                return;

            activated = true;
        }

        if (!started) {

            // Every movement and timer in this update scales by frameDelta: the fixed rate when
            // frameReady is set, the measured delta otherwise.
            frameDelta = game.frameReady
                    ? game.rate
                    : game.getDelta();

            int phase = this.phase;

            Random rng = game.random;
            float h = height;
            float w = width;

            switch (phase) {

                case STEP_IDLE: {
                    // IDLE only waits DASH_DELAY, then moves to DASH.
                    advanceStateAfter(STEP_DASH, DASH_DELAY);
                    break;
                }

                case STEP_DASH: {

                    // dir points from the hover spot to the current centre, so subtracting it
                    // moves the body towards spawnX, spawnY.
                    float dx = dirX * frameDelta;
                    float dy = dirY * frameDelta;

                    // Snaps to the hover spot when the next step would pass it on either axis, so
                    // the body never overshoots, and then starts STRIKE.
                    boolean reached =
                            (dx > 0f && centerX - dx < spawnX) ||
                                    (dx <= 0f && centerX - dx > spawnX) ||
                                    (dy > 0f && centerY - dy < spawnY) ||
                                    (dy <= 0f && centerY - dy > spawnY);

                    if (reached) {
                        centerX = spawnX;
                        centerY = spawnY;
                        this.phase = STEP_STRIKE;
                    } else {
                        centerX -= dx;
                        centerY -= dy;
                    }

                    break;
                }

                case STEP_STRIKE: {

                    boolean spawned;

                    // spawnTimer counts up to a random interval of 800 to 1299; each expiry draws
                    // a new interval and clears hitFlag.
                    if (spawnTimer > nextSpawnTime) {
                        nextSpawnTime = rng.nextInt(500) + 800;
                        spawnTimer = 0f;
                        hitFlag = false;
                        spawned = true;
                    } else {
                        spawnTimer += frameDelta;
                        spawned = false;
                    }

                    if (spawned) {

                        // 65 of 100 expiries throw stars; the rest start the altFrames sequence
                        // and send the alert sound.
                        if (rng.nextInt(100) < 65) {

                            MotionState t = trajectory;

                            GameScene g = t.game;

                            // nextInt(3) gives 0 to 2 and the loop is inclusive, so each volley
                            // has one to three stars.
                            int count = g.random.nextInt(3);

                            float delayOffset = 0f;

                            for (int i = 0; i <= count; i++) {

                                Random r = g.random;

                                // Each star gets an angle drawn uniformly across t.x..t.y, starts
                                // on a circle of radius t.vx around (t.size, t.speed), and moves
                                // outward along that angle at speed t.vy.
                                double angle =
                                        t.x + r.nextFloat() * (t.y - t.x);

                                float vy = (float) (t.vy * Math.sin(angle));
                                float vx = (float) (t.vy * Math.cos(angle));

                                float y = (float) (Math.sin(angle) * t.vx + t.speed);
                                float x = (float) (Math.cos(angle) * t.vx + t.size);

                                // Reuse a pooled star when one is free.
                                Pool pool = g.actorPools;
                                Stack free = pool.starEnemies;
                                StarEnemy m;
                                if (free.isEmpty()) {
                                    m = new StarEnemy(pool.context, pool.scene);
                                } else {
                                    m = (StarEnemy) free.pop();
                                }

                                // A popped star keeps whatever it held before, so position,
                                // velocity, delay and activation state are all set here.
                                m.x = x;
                                m.y = y;
                                m.velocityX = vx;
                                m.velocityY = vy;
                                m.activateDelay = delayOffset;
                                m.activated = false;
                                m.elapsed = 0f;

                                g.addActor(m);

                                // Staggers activation: the first star has delay 0 and each later
                                // one 200 to 399 more, so a three-star volley spans at most 798.
                                delayOffset += r.nextInt(200) + 200;
                            }

                        } else {

                            pendingStep = true;
                            game.sendMessage(Sounds.ALERT);
                        }
                    }

                    // STRIKE ends only through advanceStateAfter, which also checks hitFlag.
                    advanceStateAfter(STEP_FALL, IDLE_TRIGGER);
                    break;
                }

                case STEP_FALL: {

                    // speed points from the exit point to the hover spot, so subtracting it
                    // carries the body from the hover spot out towards startX, startY.
                    float dx = speedX * frameDelta;
                    float dy = speedY * frameDelta;

                    // The sprite is gone once it passes the left edge, passes sceneWidth on the
                    // right, or, when moving upward, its bottom edge is beyond topY.
                    boolean offscreen =
                            (dx > 0f && centerX - dx < -w / 2f) ||
                                    (dx <= 0f && centerX - dx > w / 2f + sceneWidth) ||
                                    (dy <= 0f && centerY - h / 2f > topY);

                    if (offscreen) {

                        // Parks the body at the hover spot and clears activated, so drawFrame
                        // skips it. The next update reactivates it only while scrollDistance is
                        // still at least triggerDistance, and phase stays FALL until reset(float)
                        // sets IDLE again.
                        centerX = spawnX;
                        centerY = spawnY;
                        wasBlocked = false;
                        activated = false;

                        if (started)
                            game.actorSpawner.mode++;

                    } else {

                        centerX -= dx;
                        centerY -= dy;
                    }

                    break;
                }
            }

            // The sequence shows one altFrames entry per update. On the update after the sixth it
            // ends, sets hitFlag, and starts a side throw towards a randomly chosen wall.
            if (pendingStep) {

                int seq = sequenceIndex;

                if (seq == SEQUENCE_LENGTH) {

                    pendingStep = false;
                    hitFlag = true;

                    sprite = idleSprite;
                    spawning = true;
                    sequenceIndex = 0;

                    facingLeft = rng.nextBoolean();

                    // Puts the stopping point half a frame width plus margin inside the chosen
                    // edge.
                    targetX = facingLeft
                            ? Layout.margin + frames[2].width / 2f
                            : Layout.screenWidth
                            - (Layout.margin + frames[2].width / 2f);

                } else {

                    sprite = altFrames[seq];
                    sequenceIndex = seq + 1;
                }
            }

            if (spawning) {

                int index = stepIndex;

                // The first three updates only wind up: they show frames[0..2] beside the body,
                // 0.143 of its width towards the facing side and 0.051 of its height above its
                // centre.
                if (index < FRAME_STEP) {

                    if (facingLeft)
                        offsetX = centerX - 0.1430206f * w;
                    else
                        offsetX = centerX + 0.1430206f * w;

                    offsetY = centerY + 0.051487416f * h;

                    currentFrame = frames[index];
                    stepIndex = index + 1;

                } else {

                    // After the wind-up the frame moves sideways by velocityX and lowers offsetY
                    // by velocityY per unit of frameDelta.
                    float dx = velocityX * frameDelta;
                    float dy = velocityY * frameDelta;

                    if (facingLeft) {

                        // Turning lasts one update: the frame is held at targetX and drawn there
                        // once, then this branch ends the throw, rewinds stepIndex and adds a
                        // pooled actor at the frame's drawn y plus scrollDistance, with the same
                        // facing.
                        if (turning) {

                            spawning = false;
                            turning = false;
                            stepIndex = 0;

                            game.addActor(
                                    game.actorPools.acquire(
                                            offsetY
                                                    - currentFrame.height
                                                    + game.scrollDistance,
                                            facingLeft));

                        } else if (offsetX - currentFrame.width / 2f - dx < targetX) {

                            // The next step would carry the frame's left edge past targetX, so it
                            // is clamped there; setting hitFlag lets STRIKE end.
                            offsetX = targetX + currentFrame.width / 2f;
                            turning = true;
                            hitFlag = true;

                        } else {

                            offsetX -= dx;
                            offsetY -= dy;
                        }

                    } else {

                        if (turning) {

                            spawning = false;
                            turning = false;
                            stepIndex = 0;

                            game.addActor(
                                    game.actorPools.acquire(
                                            offsetY
                                                    - currentFrame.height
                                                    + game.scrollDistance,
                                            facingLeft));

                        } else if (offsetX + currentFrame.width / 2f + dx > targetX) {

                            // Mirror of the left-facing clamp, tested on the frame's right edge.
                            offsetX = targetX - currentFrame.width / 2f;
                            turning = true;
                            hitFlag = true;

                        } else {

                            offsetX += dx;
                            offsetY -= dy;
                        }
                    }
                }
            }

            if (flashing) {

                // flashTimer counts down by frameDelta and stops at zero, clearing flashing;
                // drawFrame tints red in proportion to it.
                flashTimer -= frameDelta;
                if (flashTimer < 0f) {
                    flashTimer = 0f;
                    flashing = false;
                }
            }

            return;
        }

        // Once the burst has started, only the pieces update.
        if (exploded) {
            pieces.reset();
            return;
        }

        // Ending: alpha rises by 0.01 per update to 1, then falls back to 0, about 100 updates
        // each way, and the burst starts when it reaches 0.
        if (!retreating) {

            if ((alpha += fadeStep) > 1f) {
                alpha = 1f;
                retreating = true;
            }

        } else if ((alpha -= fadeStep) < 0f) {

            alpha = 0f;
            exploded = true;

            // The burst starts at the tail's centre: the tail is drawn from centerY + height/2 -
            // trailGap, so adding half its height gives its middle.
            float x = centerX;
            float y = centerY + height / 2f - trailGap;

            float burstY = y + tail.height / 2f;

            pieces.offsetX = x;
            pieces.offsetY = burstY;
            pieces.travelled = 0f;

            float startY = burstY + pieces.leftSprite.height / 2f;
            float h = Layout.screenHeight;

            // The burst travels 10 percent of screenHeight plus however far its start lies beyond
            // screenHeight, divided by moveSpeed. With screenHeight 400 and startY 450 that is (40 + 50) /
            // moveSpeed.
            pieces.maxDistance = (startY > h
                    ? h * 0.1f + (startY - h)
                    : h * 0.1f) / pieces.moveSpeed;

            // Clears the pieces' progress flags so their animation restarts from the beginning.
            pieces.holdDone = false;
            pieces.introDone = false;
            pieces.stepCount = 0;
        }
    }

    @Override
    public final float getHeight() {
        return 0f;
    }

    /**
     * Draws nothing until activated. Started runs show the tail or the pieces, the explosion
     * emitter, and the label and body faded by alpha. Other runs show the tail and body tinted by
     * flashTimer, the label, and the thrown frame while spawning.
     */
    @Override
    public final void drawFrame(GL10 gl) {

        if (!activated) return;

        // The label advances one frame per 30 units of getElapsed; at 95 it shows frame 3.
        int frame = (int) (game.getElapsed() / 30);

        AnimatedSprite label = this.label;
        label.setFrame(frame);

        boolean started = this.started;
        float trailGap = this.trailGap;

        TextureQuad idleSprite = this.idleSprite;
        TextureQuad hitSprite = this.hitSprite;

        float labelOffsetX = this.labelOffsetX;
        float scale = this.scale;
        float labelOffsetY = this.labelOffsetY;

        float height = this.height;

        TextureQuad tail = this.tail;

        if (started) {

            if (exploded) {
                pieces.drawFrame(gl);
            } else {
                gl.glPushMatrix();
                gl.glTranslatef(centerX - tail.width / 2f, centerY + height / 2f - trailGap, 0f);
                tail.draw(gl);
                gl.glPopMatrix();
            }

            // counter counts frames drawn while started. On the fifteenth, the emitter is
            // initialised once over the current sprite's bounds, and from then on it is drawn
            // together with the body.
            if (!hasNotified) {

                counter++;

                if (counter == FADE_DELAY) {

                    hasNotified = true;

                    listener.init(
                            FrameSets.EXPLOSION_FRAMES,
                            centerX - sprite.width / 2f,
                            centerX + sprite.width / 2f,
                            centerY - sprite.height / 2f,
                            centerY + sprite.height / 2f,
                            this
                    );
                }
            }

            gl.glPushMatrix();

            // Before retreating, only the alpha channel fades. While retreating, all four channels
            // take alpha, so the colour darkens as it fades, and the emitter gets the same alpha.
            if (!retreating) {

                gl.glColor4f(1f, 1f, 1f, alpha);
                // Moves to the label anchor, scales by 2/3, then shifts back by half the label's
                // width and height in scaled units, so the scaled label is centred on that anchor.
                gl.glTranslatef(centerX, centerY + labelOffsetY, 0f);
                gl.glScalef(scale, scale, 1f);
                gl.glTranslatef(-labelOffsetX, -label.height / 2f, 0f);
                label.draw(gl);
                // Colour is reset to opaque white after each tinted draw, so later draws are not
                // tinted.
                gl.glColor4f(1f, 1f, 1f, 1f);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glColor4f(1f, 1f, 1f, alpha);
                gl.glTranslatef(centerX - sprite.width / 2f, centerY - sprite.height / 2f, 0f);

                // The hit quad is drawn over the idle quad rather than on its own.
                if (sprite.equals(hitSprite))
                    idleSprite.draw(gl);

                sprite.draw(gl);
                gl.glColor4f(1f, 1f, 1f, 1f);
                gl.glPopMatrix();

                if (hasNotified)
                    listener.drawFrame(gl);

            } else {

                gl.glColor4f(alpha, alpha, alpha, alpha);
                gl.glTranslatef(centerX, centerY + labelOffsetY, 0f);
                gl.glScalef(scale, scale, 1f);
                gl.glTranslatef(-labelOffsetX, -label.height / 2f, 0f);
                label.draw(gl);
                gl.glColor4f(1f, 1f, 1f, 1f);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glColor4f(alpha, alpha, alpha, alpha);
                gl.glTranslatef(centerX - sprite.width / 2f, centerY - sprite.height / 2f, 0f);

                if (sprite.equals(hitSprite))
                    idleSprite.draw(gl);

                sprite.draw(gl);
                gl.glColor4f(1f, 1f, 1f, 1f);
                gl.glPopMatrix();

                if (hasNotified && !exploded) {

                    if (retreating)
                        listener.alpha = alpha;

                    listener.drawFrame(gl);
                }
            }

        } else {

            gl.glPushMatrix();

            // flashTimer 0 gives shade 1 and no tint; 500 gives 0.5, halving green and blue so the
            // tail turns red.
            float shade = (FADE_DURATION - flashTimer) / FADE_DURATION;
            gl.glColor4f(1f, shade, shade, 1f);

            gl.glTranslatef(centerX - tail.width / 2f, centerY + height / 2f - trailGap, 0f);
            tail.draw(gl);

            gl.glColor4f(1f, 1f, 1f, 1f);
            gl.glPopMatrix();

            gl.glPushMatrix();
            gl.glTranslatef(centerX, centerY + labelOffsetY, 0f);
            gl.glScalef(scale, scale, 1f);
            gl.glTranslatef(-labelOffsetX, -label.height / 2f, 0f);
            label.draw(gl);
            gl.glPopMatrix();

            gl.glPushMatrix();

            float spriteShade = (FADE_DURATION - flashTimer) / FADE_DURATION;
            gl.glColor4f(1f, spriteShade, spriteShade, 1f);

            gl.glTranslatef(centerX - width / 2f, centerY - height / 2f, 0f);

            if (sprite.equals(hitSprite))
                idleSprite.draw(gl);

            sprite.draw(gl);
            gl.glColor4f(1f, 1f, 1f, 1f);
            gl.glPopMatrix();

            if (spawning) {

                gl.glPushMatrix();

                // The x anchor is the frame's edge on its facing side, y is offsetY minus the
                // frame height, and the flip flag is set when facing right.
                if (facingLeft)
                    currentFrame.drawAt(gl, offsetX - currentFrame.width / 2f, offsetY - currentFrame.height, !facingLeft);
                else
                    currentFrame.drawAt(gl, offsetX + currentFrame.width / 2f, offsetY - currentFrame.height, !facingLeft);

                gl.glPopMatrix();
            }
        }
    }

    /**
     * Arms a new run that stays inactive until scrollDistance reaches delay. It then idles at a
     * side or top entry point, dashes to a random hover spot, strikes, and exits towards a second,
     * independently drawn point.
     */
    public final void reset(float delay) {

        spawnCount++;

        phaseTimer = 0f;
        spawnTimer = 0f;

        stepIndex = 0;

        triggerDistance = delay;

        wasBlocked = true;
        phase = STEP_IDLE;

        visible = true;
        pendingStep = false;
        spawning = false;
        hitFlag = false;

        sequenceIndex = 0;

        // The first star or sequence comes 800 to 1299 units into STRIKE.
        nextSpawnTime = game.random.nextInt(500) + 800;

        spawnDistance = game.random.nextFloat() * skyY;

        startsRight = game.random.nextBoolean();

        // Below topY + height, x is -width/2 when startsRight is set and sceneWidth + width/2
        // otherwise, with y = (topY + spawnDistance) / 2. Otherwise the sprite sits half a height
        // beyond topY at x = spawnDistance - (topY + height) / 2; with topY 400, height 50 and
        // spawnDistance 600, that is x 375.
        if (spawnDistance < topY + height) {

            centerX = (startsRight
                    ? -width / 2f
                    : sceneWidth + width / 2f);

            centerY = topY / 2f + spawnDistance / 2f;

        } else {

            centerY = topY + height / 2f;
            centerX = spawnDistance - (topY + height) / 2f;
        }

        // The hover x lies between 0.4167 and 0.5833 of sceneWidth, and the hover y between 0.7
        // and 0.8 of topY. With sceneWidth 480, x is 200 to 280.
        spawnX = minHoverX + game.random.nextFloat() * (maxHoverX - minHoverX);
        spawnY = minY + game.random.nextFloat() * (maxY - minY);

        // The unit vector from the hover spot to the entry point, scaled by 0.2. Entry (-25, 300)
        // and hover (240, 300) give dirX -0.2 and dirY 0, so DASH moves the body right.
        dirX = speedFactor * (centerX - spawnX)
                / (float) Math.sqrt((centerX - spawnX) * (centerX - spawnX)
                + (centerY - spawnY) * (centerY - spawnY));

        dirY = speedFactor * (centerY - spawnY)
                / (float) Math.sqrt((centerX - spawnX) * (centerX - spawnX)
                + (centerY - spawnY) * (centerY - spawnY));

        // The stars' origin sits 90 above the hover spot; m is a quarter of topY.
        float r = spawnY + 90f;
        float leftEdge = Layout.margin;
        float m = topY * 0.25f;

        // The throw fan is 3π/2 ± atan(edge distance / (r - m)). Its two bounding rays run from
        // (spawnX, r) down to margin and to sceneWidth - margin, both at height m. With
        // spawnX 240, margin 0, sceneWidth 480 and r - m of 240, both atans are π/4, so the
        // fan is 5π/4..7π/4. The bounds assume r stays above m.
        float leftSpan = spawnX - leftEdge;
        float rightSpan = sceneWidth - leftEdge - spawnX;

        // Angle range (around 3*pi/2) in which the stars are thrown.
        float minAngle = (float) (4.71238898038469 - Math.atan(leftSpan / (r - m)));
        float maxAngle = (float) (Math.atan(rightSpan / (r - m)) + 4.71238898038469);

        MotionState t = new MotionState(game);
        trajectory = t;

        // Stars start this far from the origin: 0.098 of the idle quad's width.
        float s = idleSprite.width * 0.09839817f;

        t.size = spawnX;
        t.speed = r;
        t.x = minAngle;
        t.y = maxAngle;
        t.vx = s;
        t.vy = 0.35f;

        // The exit point is drawn like the entry point but with fresh random values, so the body
        // can leave by a different edge.
        startsRight = game.random.nextBoolean();

        spawnDistance = game.random.nextFloat() * skyY;

        if (spawnDistance < topY + height) {

            if (startsRight)
                startX = -width / 2f;
            else
                startX = sceneWidth + width / 2f;

            startY = topY / 2f + spawnDistance / 2f;

        } else {

            startY = topY + height / 2f;
            startX = spawnDistance - (topY + height) / 2f;
        }

        // Normalised vector from the exit point to the hover spot, scaled by speedFactor; FALL
        // subtracts it each update.
        speedX = speedFactor * (spawnX - startX)
                / (float) Math.sqrt((startX - spawnX) * (startX - spawnX)
                + (startY - spawnY) * (startY - spawnY));

        speedY = speedFactor * (spawnY - startY)
                / (float) Math.sqrt((startX - spawnX) * (startX - spawnX)
                + (startY - spawnY) * (startY - spawnY));

        // Fixed side-throw velocity, applied per unit of frameDelta.
        velocityX = 0.814433f;
        velocityY = 0.58762884f;

        flashTimer = 0f;
    }

    /**
     * Adds frameDelta to phaseTimer and, once the exit condition holds, switches to nextPhase and
     * rewinds the timer.
     */
    public final void advanceStateAfter(int nextPhase, float limit) {

        phaseTimer += frameDelta;

        if (phase == STEP_STRIKE) {

            // In STRIKE the phase ends only while hitFlag is set. A star volley clears it, and
            // only the end of the sprite sequence or a side throw reaching targetX sets it again.
            // bonusActive skips the 10000 wait but not that condition.
            if (phaseTimer >= limit && hitFlag
                    || hitFlag && game.bonusActive) {

                phaseTimer = 0f;
                phase = nextPhase;
            }

        } else {

            if (phaseTimer >= limit) {

                phaseTimer = 0f;
                phase = nextPhase;
            }
        }
    }
}
