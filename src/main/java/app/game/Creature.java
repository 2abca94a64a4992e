/*
 * Runs a creature that, once the scene has scrolled to startTime, waits 2500 ms and then keeps
 * popping up at random points to either release a pooled Bird or play an attack animation. It
 * stops after 10000 ms or when the scene's bonus starts. reset() is the per-tick update: it ticks
 * the shared overlay actors, then either runs a fade-in and fade-out when isHit is set, or steps
 * the state field (0 waiting, 1 active, 2 ending) and, within one appearance, the phase field.
 * drawFrame() reads the same fields to choose sprites, tints and offsets. setBounds() gives a hit
 * rectangle only while the creature is fully shown.
 */
package app.game;

import android.graphics.RectF;

import app.pool.Pool;
import app.render.Renderable;
import app.config.Layout;
import app.assets.FrameSets;
import app.audio.Sounds;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

/**
 * Flags such as isHit, holding, flashing and bonusReady are read here but never set to true in
 * this class, so they only change through their public fields.
 */
public final class Creature implements PositionSource, Renderable {
    public final GameScene game;
    public final Random random;
    public final TextureQuad bodySprite;
    public final TextureQuad headSprite;
    public final AnimatedSprite bigAnim;
    public final AnimatedSprite smallAnim;
    public final AnimatedSprite deadAnim;
    public final TextureQuad flashSprite;
    public final TextureQuad shadowSprite;
    public final AnimatedSprite eyesAnim;
    /**
     * The scene's overlayActors list itself, not a copy; every entry is cast to Renderable, ticked
     * in reset() and drawn in drawChildren().
     */
    public final ArrayList children;
    /**
     * Compared with game.scrollDistance, not with a clock: reset() does nothing until the scene
     * has scrolled this far.
     */
    public float startTime;
    public float centerX;
    public float centerY;
    public final float spriteWidth;
    public final float spriteHeight;
    public final float offsetY;
    public final float minX;
    /**
     * The right-hand limit for centerX, not a width: screenWidth minus minX, so the spawn band
     * keeps the same margin on both sides.
     */
    public final float rangeX;
    /**
     * The vertical spawn band; the constructor swaps the two if needed so that minY <= maxY.
     */
    public float minY;
    public float maxY;
    /**
     * 0 waits 2500 ms, 1 runs appearances, 2 deactivates; stateTime holds the elapsed time that
     * state 1 began.
     */
    public int state;
    public float stateTime;
    /**
     * Step of one appearance: 3 appear, 0 shake and rise, 1 attack, 2 bird release, 4 vanish, 5
     * hidden; nextPhase holds the 1 or 2 picked at spawn for after phase 3.
     */
    public int phase;
    public int nextPhase;
    /**
     * timer counts 50 ms ticks of game.getElapsed() and frame is the current animation frame; both
     * restart at each phase change.
     */
    public int timer;
    public int frame;
    public int cycleLength;
    /**
     * Width and size factor of the attack flash in phase 1, lowered from 1 to 0 by stepSize each
     * tick, so 10 ticks.
     */
    public float scale;
    public final float flashWidth;
    public final float flashHeight;
    public final float lowerWidth;
    public final float lowerHeight;
    public final float flashOffset;
    public boolean exiting;
    public boolean soundPlayed;
    public boolean hitTriggered;
    public boolean holding;
    public boolean playIntro;
    public boolean attacking;
    public boolean justEntered;
    public final float eyeScale;
    public final float eyeOffsetX;
    public final float eyeOffsetY;
    public final float eyeSpacing;
    /**
     * Adds up frameDelta between appearances. nextDelay starts at 0, so the first appearance comes
     * on the first active tick with a positive frameDelta; later gaps are 300 to 600.
     */
    public float idleTimer;
    public float nextDelay;
    /**
     * Used only in the isHit sequence: it moves by alphaStep per tick, so 100 ticks to fade in and
     * 100 to fade out.
     */
    public float alpha;
    public final float alphaStep;
    public boolean spawned;
    public boolean finished;
    public boolean isHit;
    public boolean shaking;
    /**
     * Shake offsets subtracted from the draw position in phase 0; each stays below shakeTime in
     * size.
     */
    public int shakeX;
    public int shakeY;
    public int shakeTime;
    public boolean blinking;
    public float lastBlinkToggle;
    public final float blinkInterval;
    public int pauseTicks;
    public boolean started;
    public float frameDelta;
    /**
     * Red tint amount: drawn green and blue become (1000 - fadeAlpha) / 1000. For example, 1000
     * draws pure red and 0 draws untinted. It counts down only while shaking is set.
     */
    public float fadeAlpha;
    /**
     * Extra height of the head sprite over the body; subtracting it from the body's y lets the
     * taller head share the body's top edge.
     */
    public final float baseGap;
    public int lastState;
    public boolean bonusReady;
    /**
     * Frames drawn since drawFrame first saw isHit; the particle burst starts at 15.
     */
    public int counter;
    public final float stepSize;
    public final float shakeFactor;
    public int hitCount;
    public int hitSoundId;
    public boolean flashing;
    public final ParticleEmitter particles;
    public boolean active;
    public boolean enabled;
    public boolean ready;
    public boolean requested;
    public int lives;

    /**
     * Loads all sprites and derives every size once from the sprite regions and Layout, so a later
     * change of screen size does not move these limits.
     */
    public Creature(SpriteRegions regions, GameScene scene) {
        this.enabled = false;
        this.spawned = false;
        this.flashing = false;
        this.game = scene;
        this.particles = scene.spawner;
        SpriteFactory factory = scene.resources;
        this.bodySprite = factory.loadQuad(regions, 107);
        this.headSprite = factory.loadQuad(regions, 108);
        this.bigAnim = new AnimatedSprite(regions, FrameSets.BIG);
        this.smallAnim = new AnimatedSprite(regions, FrameSets.SMALL);
        this.deadAnim = new AnimatedSprite(regions, FrameSets.DEAD);
        this.flashSprite = factory.loadQuad(regions, 114);
        this.shadowSprite = factory.loadQuad(regions, 109);
        this.eyesAnim = new AnimatedSprite(regions, FrameSets.SMALL_BIRD);
        this.eyeScale = 0.4F;
        // The eye positions are offsets from centerX and centerY, built from the body's half size
        // and the eye sprite at eyeScale; eyeSpacing is the second eye's x offset.
        this.eyeOffsetX = this.eyesAnim.width / 2.0F * this.eyeScale + (-this.bodySprite.width / 2.0F - 0.33913043F * this.eyesAnim.width * this.eyeScale);
        this.eyeSpacing = this.eyesAnim.width / 2.0F * this.eyeScale + (this.bodySprite.width / 2.0F - 0.70434785F * this.eyesAnim.width * this.eyeScale);
        this.eyeOffsetY = this.eyesAnim.height / 2.0F * this.eyeScale + (0.5F * this.eyesAnim.height * this.eyeScale + -this.bodySprite.height / 2.0F);
        this.spriteHeight = this.bodySprite.height;
        this.spriteWidth = this.bodySprite.width;
        this.children = scene.overlayActors;
        // Distance from centerY down to where a released bird starts; it mixes the body height
        // with the cell height of texture 369.
        this.offsetY = 0.9569378F * this.spriteHeight / 2.0F - regions.textures[369].cellHeight / 2.0F;
        // Example: with minX 100 and screenWidth 480, rangeX is 380 and centerX falls in [100,
        // 380).
        this.minX = Layout.margin + this.spriteWidth * 0.31128404F;
        this.rangeX = Layout.screenWidth - this.minX;
        this.minY = 0.5625F * Layout.screenHeight;
        this.maxY = Layout.screenHeight - 0.28708133F * this.spriteHeight;
        // On a short screen maxY can fall below minY. For example, screenHeight 400 with
        // spriteHeight 700 gives minY 225 and maxY about 199; swapping keeps the random spread
        // positive.
        if (this.minY > this.maxY) {
            float temp = this.minY;
            this.minY = this.maxY;
            this.maxY = temp;
        }
        // Downward offset of the attack animation below the body, scaled by scale while it
        // shrinks.
        this.flashOffset = 0.1734694F * this.bigAnim.height;
        this.cycleLength = 8;
        this.random = scene.random;
        this.stepSize = 0.1F;
        this.flashWidth = this.bigAnim.width;
        this.flashHeight = this.bigAnim.height;
        this.lowerWidth = this.flashSprite.width;
        this.lowerHeight = this.flashSprite.height;
        this.shakeFactor = 0.25F;
        this.alpha = 0.0F;
        this.blinkInterval = 500.0F;
        this.alphaStep = 0.01F;
        this.baseGap = this.headSprite.height - this.spriteHeight;
        this.counter = 0;
        this.lives = 5;
    }

    /**
     * Writes the creature's touch rectangle into the caller's RectF. The width is 95/257 of the
     * sprite on each side of centerX, so a 257-wide sprite gives a 190-wide hit area. The full
     * sprite height is used, shifted by scrollDistance into scrolled coordinates.
     */
    @Override
    public final void setBounds(RectF bounds) {
        // no hit area while appearing, disappearing or gone
        if (this.phase == 3 || this.phase == 4 || this.phase == 5) {
            // All four edges at -5 give an empty rectangle at (-5, -5), so no touch can land on it
            // during phases 3 to 5.
            bounds.bottom = -5.0F;
            bounds.top = -5.0F;
            bounds.right = -5.0F;
            bounds.left = -5.0F;
            return;
        }
        bounds.left = this.centerX - this.spriteWidth * 95.0F / 257.0F;
        bounds.right = this.spriteWidth * 95.0F / 257.0F + this.centerX;
        bounds.top = this.spriteHeight / 2.0F + this.centerY + this.game.scrollDistance;
        bounds.bottom = this.centerY - this.spriteHeight / 2.0F + this.game.scrollDistance;
    }

    /**
     * Both size getters return 0 for this actor.
     */
    @Override
    public final float getWidth() {
        return 0.0F;
    }

    @Override
    public final float getHeight() {
        return 0.0F;
    }

    /**
     * Per-tick update despite its name; it returns early at each step, so exactly one state or
     * phase branch runs per call.
     */
    @Override
    public final void reset() {
        // started is cleared on every way out, so a finished creature waits on the scroll check
        // again before it can restart.
        if (!this.started) {
            if (this.game.scrollDistance < this.startTime) {
                return;
            }
            this.started = true;
        }
        // A fixed step is used when the scene reports frameReady; otherwise the measured delta is
        // used.
        this.frameDelta = this.game.frameReady ? this.game.rate : this.game.getDelta();
        // Children are ticked before the isHit check, so overlay actors keep moving during the
        // fade.
        for (int i = 0; i < this.children.size(); i++) {
            ((Renderable) this.children.get(i)).reset();
        }
        if (this.isHit) {
            // fade in, then fade out and release
            if (this.finished) {
                // Fading out after reaching full alpha; at 0 the creature deactivates and advances
                // the spawner's mode, which is the same exit as state 2.
                this.alpha -= this.alphaStep;
                if (this.alpha < 0.0F) {
                    this.alpha = 0.0F;
                    this.active = false;
                    this.started = false;
                    if (this.isHit) {
                        this.game.actorSpawner.mode++;
                    }
                }
            } else {
                this.alpha += this.alphaStep;
                if (this.alpha > 1.0F) {
                    this.alpha = 1.0F;
                    this.finished = true;
                }
            }
            return;
        }
        // The red tint decays by frameDelta. For example, fadeAlpha 1000 with frameDelta 16 clears
        // in 63 ticks.
        if (this.shaking && (this.fadeAlpha -= this.frameDelta) < 0.0F) {
            this.fadeAlpha = 0.0F;
            this.shaking = false;
        }
        switch (this.state) {
            case 0:
                // Waits 2500 ms of game time after stateTime before going active.
                if (this.game.getElapsed() - this.stateTime <= 2500.0F) {
                    return;
                }
                this.state = 1;
                this.stateTime = this.game.getElapsed();
                return;
            case 1:
                if (!this.attacking) {
                    boolean spawned = false;
                    // A new appearance starts only when idle; phase 3 begins at once, since
                    // attacking is now true and the code below falls through to the phase switch
                    // in this same call.
                    if ((this.idleTimer += this.frameDelta) > this.nextDelay) {
                        this.idleTimer = 0.0F;
                        this.nextDelay = this.random.nextFloat() * 300.0F + 300.0F;
                        this.attacking = true;
                        this.phase = 3;
                        this.justEntered = true;
                        // Random spot in [minX, rangeX) by [minY, maxY).
                        this.centerX = (this.rangeX - this.minX) * this.random.nextFloat() + this.minX;
                        this.centerY = (this.maxY - this.minY) * this.random.nextFloat() + this.minY;
                        // Setting timer to the current 50 ms tick makes the animation start at
                        // frame 0 with no backlog to catch up.
                        this.timer = (int) (this.game.getElapsed() / 50L);
                        this.frame = 0;
                        spawned = true;
                    }
                    if (spawned) {
                        // 65 of 100 draws lead to the bird release (phase 2); the other 35 lead to
                        // the attack (phase 1) with its intro sound.
                        if (this.random.nextInt(100) < 65) {
                            this.nextPhase = 2;
                        } else {
                            this.nextPhase = 1;
                            this.playIntro = true;
                            this.exiting = false;
                        }
                    }
                }
                if (!this.attacking) {
                    // The 10000 limit and bonusActive are checked only while not attacking, so an
                    // appearance already under way always plays out before state 2.
                    if (this.game.getElapsed() - this.stateTime > 10000.0F || this.game.bonusActive) {
                        this.state = 2;
                        return;
                    }
                    return;
                }
                switch (this.phase) {
                    case 0:
                        // shake in place, then rise off the screen
                        if (this.shakeTime > 0) {
                            // nextInt(shakeTime) is below shakeTime and the factor lies in [-1,
                            // 1), so with shakeTime 30 each offset stays under 30 pixels either
                            // way. The guard on shakeTime keeps nextInt from getting 0.
                            this.shakeX = (int) ((this.random.nextFloat() - 0.5) * this.random.nextInt(this.shakeTime) * 2.0);
                            this.shakeY = (int) ((this.random.nextFloat() - 0.5) * this.random.nextInt(this.shakeTime) * 2.0);
                            // Drops by 0, 1 or 2 per tick, so shaking lasts at least 15 ticks;
                            // shakeTime may end at -1, and the offsets are zeroed then.
                            this.shakeTime -= this.random.nextInt(3);
                            if (this.shakeTime <= 0) {
                                this.shakeY = 0;
                                this.shakeX = 0;
                            }
                            toggleBlink();
                            return;
                        }
                        // Moves by shakeFactor * frameDelta per tick while centerY >= 0. For
                        // example, frameDelta 16 gives 4 units per tick.
                        if (!(this.centerY < 0.0F)) {
                            toggleBlink();
                            this.centerY -= this.shakeFactor * this.frameDelta;
                            return;
                        }
                        this.phase = 4;
                        this.timer = (int) (this.game.getElapsed() / 50L);
                        this.frame = 0;
                        return;
                    case 1:
                        // One-shot flag, so the attack sound plays once per attack.
                        if (this.playIntro) {
                            this.playIntro = false;
                            this.game.sendMessage(Sounds.ATTACK);
                        }
                        if (!this.exiting) {
                            // At most one frame is added per call, so after a slow frame the
                            // animation lags behind the clock rather than skipping frames.
                            if (this.timer < (int) (this.game.getElapsed() / 50L)) {
                                this.timer++;
                                this.frame++;
                            }
                            // Frames 0 to 23 take about 1.2 s, then the flash starts shrinking
                            // from full size.
                            if (this.frame >= 24) {
                                this.frame = 23;
                                this.exiting = true;
                                this.scale = 1.0F;
                            }
                            this.bigAnim.setFrame(this.frame);
                            return;
                        }
                        this.scale -= this.stepSize;
                        // hitTriggered limits this to one count per attack while the board
                        // controller is in state 2; it is cleared when the flash ends.
                        if (this.game.boardController.state == 2 && !this.hitTriggered) {
                            this.hitTriggered = true;
                            this.hitCount++;
                            // hitCount is never reset here, so completeGoal fires at most once per
                            // creature, and only if flashing is set at that first hit.
                            if (this.hitCount == 1 && this.flashing) {
                                this.game.view.completeGoal(this.hitSoundId);
                            }
                        }
                        if (!(this.scale <= 0.0F)) {
                            return;
                        }
                        this.hitTriggered = false;
                        this.scale = 0.0F;
                        this.phase = 4;
                        this.exiting = false;
                        this.timer = (int) (this.game.getElapsed() / 50L);
                        this.frame = 0;
                        return;
                    case 2:
                        // release a bird once, taken from the pool when one is free
                        if (!this.soundPlayed) {
                            this.soundPlayed = true;
                            this.game.sendMessage(Sounds.BIRD_RELEASE);
                            // birdY adds scrollDistance to reach scrolled coordinates;
                            // bird.offsetY below takes it off again.
                            float birdX = this.centerX;
                            float birdY = this.centerY - this.offsetY + this.game.scrollDistance;
                            Pool pool = this.game.actorPools;
                            Bird bird;
                            Stack stack = pool.birds;
                            // Reuses a pooled Bird when the stack has one; otherwise it builds a
                            // new one from the pool's context and scene.
                            if (stack.isEmpty()) {
                                bird = new Bird(pool.context, pool.scene);
                            } else {
                                bird = (Bird) stack.pop();
                            }
                            // Every field a Bird moves with is set here, because a popped bird
                            // still holds its last run's values; speedScale is 4 to 6.
                            bird.state = 0;
                            bird.y = birdY - bird.bodyModel.height / 2.0F;
                            GameScene scene = bird.scene;
                            bird.movingRight = scene.random.nextBoolean();
                            bird.x = birdX;
                            bird.frame = 0;
                            bird.offsetY = bird.y - scene.scrollDistance - bird.headModel.height;
                            bird.offsetX = birdX - bird.headModel.width / 2.0F;
                            bird.speedScale = scene.random.nextFloat() * 2.0F + 4.0F;
                            bird.spawnTime = scene.getElapsed();
                            this.game.addActor(bird);
                        }
                        // Phase 2 stays put, drawing the creature, until holding becomes true.
                        if (this.holding) {
                            this.phase = 4;
                        }
                        return;
                    case 3:
                        // appearing animation
                        if (this.timer < (int) (this.game.getElapsed() / 50L)) {
                            this.timer++;
                            this.frame++;
                        }
                        // After the 4 appear frames, a 10 in 100 chance, only while bonusReady is
                        // set, runs the shake. bonusReady is cleared, so the shake happens at most
                        // once until the flag is set again.
                        if (this.frame >= 4) {
                            this.frame = 3;
                            if (this.random.nextInt(100) < 10 && this.bonusReady) {
                                this.phase = 0;
                                this.bonusReady = false;
                                this.game.sendMessage(Sounds.SHAKE);
                                // lastBlinkToggle starts now, so the first blink flip comes 500 ms
                                // into the shake.
                                this.shakeTime = 30;
                                this.lastBlinkToggle = this.game.getElapsed();
                            } else {
                                this.phase = this.nextPhase;
                                this.timer = (int) (this.game.getElapsed() / 50L);
                                this.frame = 0;
                                // holding and soundPlayed are cleared here so that phase 2
                                // releases one bird and waits again.
                                this.holding = false;
                                this.soundPlayed = false;
                            }
                        }
                        this.smallAnim.setFrame(this.frame);
                        return;
                    case 4:
                        // disappearing animation
                        if (this.justEntered) {
                            this.justEntered = false;
                        }
                        if (this.timer < (int) (this.game.getElapsed() / 50L)) {
                            this.timer++;
                            this.frame++;
                        }
                        // After the 4 vanish frames, clearing attacking sends the next tick back
                        // to the idle timer in state 1; phase 5 keeps the creature hidden and
                        // without bounds until then.
                        if (this.frame >= 4) {
                            this.frame = 3;
                            this.attacking = false;
                            this.phase = 5;
                        }
                        this.deadAnim.setFrame(this.frame);
                        return;
                    default:
                        return;
                }
            case 2:
                // Ending makes the creature inactive and unstarted; a hit creature also advances
                // the spawner's mode.
                this.active = false;
                this.started = false;
                if (this.isHit) {
                    this.game.actorSpawner.mode++;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Draws nothing until started. With isHit set it draws the fade sequence and particles;
     * otherwise it draws the sprites for the current phase. Every push has a matching pop, so the
     * caller's matrix is left unchanged.
     */
    @Override
    public final void drawFrame(GL10 gl) {
        if (this.started) {
            if (this.isHit) {
                // Counts drawn frames and starts the particle burst once, at the 15th frame, over
                // the body's rectangle.
                if (!this.spawned) {
                    this.counter++;
                    if (this.counter == 15) {
                        this.spawned = true;
                        int[] frames = FrameSets.EXPLOSION_FRAMES;
                        float halfWidth = this.bodySprite.width / 2.0F;
                        float halfHeight = this.bodySprite.height / 2.0F;
                        float left = this.centerX - halfWidth;
                        float right = halfWidth + this.centerX;
                        float bottom = this.centerY - halfHeight;
                        float top = halfHeight + this.centerY;
                        this.particles.init(frames, left, right, bottom, top, this);
                    }
                }
                drawChildren(gl);
                gl.glPushMatrix();
                // Fading out: all four color channels are set to alpha, and the particles get the
                // same alpha.
                if (this.finished) {
                    gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
                    gl.glTranslatef(this.centerX - this.bodySprite.width / 2.0F, this.centerY - this.bodySprite.height / 2.0F, 0.0F);
                    this.bodySprite.draw(gl);
                    gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                    gl.glPopMatrix();
                    float newAlpha = this.alpha;
                    // Elapsed time / 30 gives a new eye frame every 30 ms.
                    int eyeFrame = (int) (this.game.getElapsed() / 30L);
                    this.eyesAnim.setFrame(eyeFrame);
                    gl.glPushMatrix();
                    gl.glColor4f(newAlpha, newAlpha, newAlpha, newAlpha);
                    gl.glTranslatef(this.centerX + this.eyeOffsetX, this.centerY + this.eyeOffsetY, 0.0F);
                    gl.glScalef(this.eyeScale, this.eyeScale, 1.0F);
                    gl.glTranslatef(-this.eyesAnim.width / 2.0F, -this.eyesAnim.height / 2.0F, 0.0F);
                    this.eyesAnim.draw(gl);
                    gl.glPopMatrix();
                    gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                    gl.glPushMatrix();
                    gl.glColor4f(newAlpha, newAlpha, newAlpha, newAlpha);
                    gl.glTranslatef(this.centerX + this.eyeSpacing, this.centerY + this.eyeOffsetY, 0.0F);
                    gl.glScalef(this.eyeScale, this.eyeScale, 1.0F);
                    gl.glTranslatef(-this.eyesAnim.width / 2.0F, -this.eyesAnim.height / 2.0F, 0.0F);
                    this.eyesAnim.draw(gl);
                    gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                    gl.glPopMatrix();
                    if (this.spawned) {
                        this.particles.alpha = this.alpha;
                        this.particles.drawFrame(gl);
                    }
                } else {
                    // Fading in: only the body's alpha channel is set, and the eyes are drawn
                    // untinted through drawEyes.
                    gl.glColor4f(1.0F, 1.0F, 1.0F, this.alpha);
                    gl.glTranslatef(this.centerX - this.bodySprite.width / 2.0F, this.centerY - this.bodySprite.height / 2.0F, 0.0F);
                    this.bodySprite.draw(gl);
                    gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                    gl.glPopMatrix();
                    drawEyes(gl, 0.0F, 0.0F);
                    if (this.spawned) {
                        this.particles.drawFrame(gl);
                    }
                }
            } else {
                switch (this.phase) {
                    case 0: {
                        gl.glPushMatrix();
                        // The red tint from fadeAlpha; see that field.
                        float tint = (1000.0F - this.fadeAlpha) / 1000.0F;
                        gl.glColor4f(1.0F, tint, tint, 1.0F);
                        gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F - this.shakeX, this.centerY - this.spriteHeight / 2.0F - this.shakeY, 0.0F);
                        this.bodySprite.draw(gl);
                        // Drawn after the body with the same shake offset, so the head sits under
                        // the body's top edge as baseGap describes.
                        gl.glTranslatef(0.0F, -this.baseGap, 0.0F);
                        this.headSprite.draw(gl);
                        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                        gl.glPopMatrix();
                        drawEyes(gl, -this.shakeX, -this.shakeY);
                        drawChildren(gl);
                        // The blinking overlay flips every 500 ms through toggleBlink while the
                        // shake runs.
                        if (this.blinking) {
                            gl.glPushMatrix();
                            float blinkTint = (1000.0F - this.fadeAlpha) / 1000.0F;
                            gl.glColor4f(1.0F, blinkTint, blinkTint, 1.0F);
                            gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F - this.shakeX, this.centerY - this.spriteHeight / 2.0F - this.shakeY, 0.0F);
                            this.shadowSprite.draw(gl);
                            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                            gl.glPopMatrix();
                        }
                        return;
                    }
                    case 1: {
                        // Draw order is head, children, body, then eyes, so children appear
                        // between head and body.
                        gl.glPushMatrix();
                        float headTint = (1000.0F - this.fadeAlpha) / 1000.0F;
                        gl.glColor4f(1.0F, headTint, headTint, 1.0F);
                        gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F, this.centerY - this.spriteHeight / 2.0F - this.baseGap, 0.0F);
                        this.headSprite.draw(gl);
                        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                        gl.glPopMatrix();
                        drawChildren(gl);
                        gl.glPushMatrix();
                        float bodyTint = (1000.0F - this.fadeAlpha) / 1000.0F;
                        gl.glColor4f(1.0F, bodyTint, bodyTint, 1.0F);
                        gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F, this.centerY - this.spriteHeight / 2.0F, 0.0F);
                        this.bodySprite.draw(gl);
                        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                        gl.glPopMatrix();
                        drawEyes(gl, 0.0F, 0.0F);
                        gl.glPushMatrix();
                        // After frame 23, the flash quad shrinks only in width and the animation
                        // shrinks in both axes.
                        if (this.exiting) {
                            // shrinking flash and attack animation
                            gl.glTranslatef(this.centerX, this.spriteHeight * 0.043062203F + (this.centerY - this.spriteHeight / 2.0F) - this.lowerHeight / 2.0F, 0.0F);
                            gl.glScalef(this.scale, 1.0F, 0.0F);
                            gl.glTranslatef(-this.lowerWidth / 2.0F, -this.lowerHeight / 2.0F, 0.0F);
                            this.flashSprite.draw(gl);
                            gl.glPopMatrix();
                            gl.glPushMatrix();
                            // Scaling flashOffset by scale pulls the shrinking animation up toward
                            // the body as it gets smaller.
                            gl.glTranslatef(this.centerX, this.centerY - this.spriteHeight / 2.0F - this.flashOffset * this.scale, 0.0F);
                            gl.glScalef(this.scale, this.scale, 0.0F);
                            gl.glTranslatef(-this.flashWidth / 2.0F, -this.flashHeight / 2.0F, 0.0F);
                            this.bigAnim.draw(gl);
                            gl.glPopMatrix();
                            return;
                        }
                        // While frames still run, the animation is drawn at full size, flashOffset
                        // below the body's lower edge.
                        gl.glTranslatef(this.centerX - this.flashWidth / 2.0F, this.centerY - this.spriteHeight / 2.0F - this.flashOffset - this.flashHeight / 2.0F, 0.0F);
                        this.bigAnim.draw(gl);
                        gl.glPopMatrix();
                        return;
                    }
                    case 2: {
                        gl.glPushMatrix();
                        float headTint = (1000.0F - this.fadeAlpha) / 1000.0F;
                        gl.glColor4f(1.0F, headTint, headTint, 1.0F);
                        gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F, this.centerY - this.spriteHeight / 2.0F - this.baseGap, 0.0F);
                        this.headSprite.draw(gl);
                        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                        gl.glPopMatrix();
                        drawChildren(gl);
                        gl.glPushMatrix();
                        float bodyTint = (1000.0F - this.fadeAlpha) / 1000.0F;
                        gl.glColor4f(1.0F, bodyTint, bodyTint, 1.0F);
                        gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F, this.centerY - this.spriteHeight / 2.0F, 0.0F);
                        this.bodySprite.draw(gl);
                        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                        gl.glPopMatrix();
                        drawEyes(gl, 0.0F, 0.0F);
                        return;
                    }
                    // Appear animation; the children are drawn on top.
                    case 3:
                        gl.glPushMatrix();
                        gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F, this.centerY - this.spriteHeight / 2.0F, 0.0F);
                        this.smallAnim.draw(gl);
                        gl.glPopMatrix();
                        drawChildren(gl);
                        return;
                    case 4:
                        gl.glPushMatrix();
                        gl.glTranslatef(this.centerX - this.spriteWidth / 2.0F, this.centerY - this.spriteHeight / 2.0F, 0.0F);
                        this.deadAnim.draw(gl);
                        gl.glPopMatrix();
                        drawChildren(gl);
                        return;
                    // Hidden between appearances; only the children are drawn.
                    case 5:
                        drawChildren(gl);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Flips blinking at most once per blinkInterval. For example, with lastBlinkToggle 1000 it
     * flips at elapsed 1501, not at 1500.
     */
    public final void toggleBlink() {
        if (this.game.getElapsed() - this.lastBlinkToggle > this.blinkInterval) {
            this.lastBlinkToggle = this.game.getElapsed();
            this.blinking = !this.blinking;
        }
    }

    /**
     * Draws both eyes with the same frame at eyeScale, each centered on its offset from centerX
     * and centerY, with offsetX and offsetY added for the shake.
     */
    public final void drawEyes(GL10 gl, float offsetX, float offsetY) {
        int frame = (int) (this.game.getElapsed() / 30L);
        this.eyesAnim.setFrame(frame);
        gl.glPushMatrix();
        gl.glTranslatef(this.centerX + this.eyeOffsetX + offsetX, this.centerY + this.eyeOffsetY + offsetY, 0.0F);
        gl.glScalef(this.eyeScale, this.eyeScale, 1.0F);
        gl.glTranslatef(-this.eyesAnim.width / 2.0F, -this.eyesAnim.height / 2.0F, 0.0F);
        this.eyesAnim.draw(gl);
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(this.centerX + this.eyeSpacing + offsetX, this.centerY + this.eyeOffsetY + offsetY, 0.0F);
        gl.glScalef(this.eyeScale, this.eyeScale, 1.0F);
        gl.glTranslatef(-this.eyesAnim.width / 2.0F, -this.eyesAnim.height / 2.0F, 0.0F);
        this.eyesAnim.draw(gl);
        gl.glPopMatrix();
    }

    /**
     * The push and pop around the loop restore the matrix, so a child that leaves a transform
     * behind does not move what is drawn next.
     */
    public final void drawChildren(GL10 gl) {
        gl.glPushMatrix();
        for (int i = 0; i < this.children.size(); i++) {
            ((Renderable) this.children.get(i)).drawFrame(gl);
        }
        gl.glPopMatrix();
    }
}
