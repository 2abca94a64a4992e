/*
 * Drives one enemy figure that enters from a screen side, runs through a timed series of poses,
 * then leaves, with a hit box for each pose. spawn picks the entry side and resets position,
 * counters and sound flags. reset is then called once per frame. Once game.scrollDistance reaches
 * the spawn point, it advances a state machine in the order WAIT, SLIDE_IN, STEPPING,
 * JUMP_TO_TABLE, PICK, LEAVE_TABLE, and scheduleState holds each state until enough frame time has
 * built up. drawFrame and setBounds read the position and sprite that reset leaves behind, and
 * finish deactivates the figure and may advance game.actorSpawner.mode.
 */
package app.game;

import android.graphics.RectF;

import app.audio.Sounds;
import app.render.Renderable;
import app.config.Layout;

import javax.microedition.khronos.opengles.GL10;

public final class Hunter implements PositionSource, Renderable {

    /**
     * State codes stored in state; reset and setBounds switch on them, and a code with no case
     * there gets no movement and an all-zero hit box.
     */
    private static final int STATE_WAIT = 0;
    private static final int STATE_SLIDE_IN = 1;
    private static final int STATE_JUMP_TO_TABLE = 2;
    private static final int STATE_PICK = 3;
    private static final int STATE_STEPPING = 4;
    private static final int STATE_LEAVE_TABLE = 5;

    /**
     * Indices into touchedSides and hitCounts; SIDE_LEFT goes with facingLeft being true, which is
     * the entry from the left edge.
     */
    private static final int SIDE_LEFT = 0;
    private static final int SIDE_RIGHT = 1;

    /**
     * Per-side flags read by spawn and finish: spawn prefers a side whose flag is clear, and
     * finish checks that both are set.
     */
    public final boolean[] touchedSides = new boolean[2];

    /**
     * Counts spawns per entry side; spawn increments the left entry when facingLeft is true,
     * otherwise the right.
     */
    public final int[] hitCounts = new int[2];

    public final GameScene game;
    public final ParticleEmitter effect;
    public final float screenWidth;

    public final TextureQuad idleSprite;       // index 0
    public final TextureQuad jumpSprite;
    /**
     * index walks pickSprites in JUMP_TO_TABLE, so its length must be at least stepCount or the
     * walk runs past its end.
     */
    public final TextureQuad[] pickSprites;    // indices 0..3
    /**
     * swingSprites holds swingA twice, then swingB twice; at one entry per frame each pose shows
     * for two frames, and the last is then held through the 400-unit wait.
     */
    public final TextureQuad[] swingSprites;   // indices 0..3

    /**
     * spawn sets both sound flags and each is cleared on first use: the slide sound plays on the
     * first SLIDE_IN frame and the climb sound on the first JUMP_TO_TABLE frame, once per spawn.
     */
    public boolean pendingSound;
    public boolean vertSoundPending;

    public final float dropRate;       // vertical drop per time unit while sliding in
    public final float slideRate;      // horizontal movement per time unit
    public final float rightLimit;
    public final float leftLimit;
    public final float homeY;
    public float baseY;

    public TextureQuad currentSprite;

    public final int stepCount;
    public final int segmentCount;

    /**
     * Delta of the latest reset call; scheduleState and the timer countdown both consume it, so
     * reset must store it before either runs.
     */
    public float frameDelta;
    /**
     * Time accumulated in the current state by scheduleState; zeroed on each transition.
     */
    public float stateTimer;
    /**
     * Scroll distance at which reset lets the figure start moving.
     */
    public float spawnTime;
    /**
     * Tint timer counted down while hasTimer is set; drawFrame turns it into a red tint.
     */
    public float timer;
    public float posX;
    public float offsetX;
    public float offsetY;

    public int state;
    /**
     * index stays at stepCount - 1 after the jump, so PICK and LEAVE_TABLE keep showing the last
     * pick pose; spawn zeroes both index and segmentIndex.
     */
    public int index;
    public int segmentIndex;
    /**
     * True when the figure enters from the left edge and moves right; it is also passed to drawAt
     * and mirrors the hit box.
     */
    public boolean facingLeft;
    /**
     * When set, reset skips the state machine and only walks the figure off the side it came in
     * from, and drawFrame adds the particle effect.
     */
    public boolean returning;
    public final int[] slots = new int[2];
    public boolean ready;
    public boolean active;
    public boolean started;
    public boolean wasSpawned;
    public boolean hitOnce;

    public boolean hasTimer;
    public int phase;
    public boolean requested;

    /**
     * Loads six quads, builds the two pose arrays and derives the motion constants from the idle
     * sprite and Layout; ready and hitOnce start false.
     */
    public Hunter(SpriteRegions context, GameScene game) {
        this.game = game;
        this.screenWidth = Layout.screenWidth;
        SpriteFactory resources = game.resources;
        this.idleSprite = resources.loadQuad(context, 92);
        TextureQuad stepSprite = resources.loadQuad(context, 93);
        this.jumpSprite = resources.loadQuad(context, 94);
        TextureQuad pickSprite = resources.loadQuad(context, 95);
        TextureQuad swingB = resources.loadQuad(context, 96);
        TextureQuad swingA = resources.loadQuad(context, 97);
        this.stepCount = 4;
        this.segmentCount = 4;

        this.pickSprites = new TextureQuad[4];
        pickSprites[0] = idleSprite;
        pickSprites[1] = stepSprite;
        pickSprites[2] = jumpSprite;
        pickSprites[3] = pickSprite;
        this.swingSprites = new TextureQuad[4];
        swingSprites[0] = swingA;
        swingSprites[1] = swingA;
        swingSprites[2] = swingB;
        swingSprites[3] = swingB;

        this.baseY = Layout.startY;
        // Chosen so that 1500 time units of sliding lower baseY from Layout.startY to homeY; with
        // a 300-unit gap the drop is 0.2 per unit, or 3.2 in a 16-unit frame.
        this.dropRate = (baseY - (Layout.screenHeight - idleSprite.height)) / 1500.0f;
        // Horizontal speed that covers the texture's cell width in 1500 time units.
        this.slideRate = context.textures[92].cellWidth / 1500.0f;
        // rightLimit is the stop point for a figure coming from the left: its centre sits half a
        // sprite past the margin, so the sprite's edge lies on the margin. leftLimit mirrors this
        // from the right edge.
        this.rightLimit = Layout.margin + (idleSprite.width / 2.0f);
        this.leftLimit = Layout.screenWidth - rightLimit;
        // Ground height that baseY snaps to when sliding ends.
        this.homeY = Layout.screenHeight - idleSprite.height;
        this.currentSprite = idleSprite;

        slots[SIDE_RIGHT] = 4;
        slots[SIDE_LEFT] = 4;
        this.effect = game.spawner;
        this.ready = false;
        this.hitOnce = false;
    }

    /**
     * Per-frame update. Nothing moves until game.scrollDistance reaches spawnTime; after that
     * started latches, so the scroll check is skipped until finish or spawn clears started.
     */
    @Override
    public void reset() {
        if (!started) {
            if (game.scrollDistance < spawnTime) {
                return;
            }
            started = true;
        }
        // Uses the fixed game.rate when game.frameReady is set, otherwise the measured frame
        // delta; all speeds and timers scale by it.
        float delta = game.frameReady ? game.rate : game.getDelta();
        this.frameDelta = delta;
        float slide = slideRate * delta;
        float drop = dropRate * delta;

        // While returning, the figure exits toward its entry side and finishes once its centre is
        // half a sprite past that edge. The early return also skips the tint countdown below.
        if (returning) {
            if (facingLeft) {
                posX -= slide;
                if (posX < -currentSprite.width / 2.0f) {
                    finish();
                }
            } else {
                posX += slide;
                if (posX > screenWidth + currentSprite.width / 2.0f) {
                    finish();
                }
            }
            return;
        }

        switch (state) {
            // WAIT only accumulates time and becomes SLIDE_IN once more than 2000 units have
            // passed.
            case STATE_WAIT -> scheduleState(STATE_SLIDE_IN, 2000);

            case STATE_SLIDE_IN -> {
                currentSprite = idleSprite;
                if (facingLeft) {
                    // slide right
                    if (posX + slide > rightLimit) {
                        // Snaps to the stop point and ground instead of overshooting, then holds
                        // 400 units before STEPPING; scheduleState runs on every frame of that
                        // hold, so the snap repeats each frame.
                        posX = rightLimit;
                        baseY = homeY;
                        scheduleState(STATE_STEPPING, 400);
                    } else {
                        posX += slide;
                        // baseY falls by drop each frame, so the figure descends diagonally while
                        // it slides.
                        baseY -= drop;
                    }
                } else {
                    // slide left
                    if (posX - slide < leftLimit) {
                        posX = leftLimit;
                        baseY = homeY;
                        scheduleState(STATE_STEPPING, 400);
                    } else {
                        posX -= slide;
                        baseY -= drop;
                    }
                }
                if (vertSoundPending) {
                    vertSoundPending = false;
                    game.sendMessage(Sounds.slide);
                }
            }
            // Shows one pick pose per frame, index 0 to stepCount - 1, with the outer sprite edge
            // on the margin and baseY recomputed from that pose's height; the last pose is held
            // 100 units before PICK.
            case STATE_JUMP_TO_TABLE -> {
                TextureQuad s = pickSprites[index];
                currentSprite = s;
                posX = facingLeft
                        ? Layout.margin + (s.width / 2.0f)
                        : screenWidth - (Layout.margin + (s.width / 2.0f));
                baseY = Layout.screenHeight - s.height;
                if (index == stepCount - 1) {
                    scheduleState(STATE_PICK, 100);
                } else {
                    index++;
                }
                if (pendingSound) {
                    pendingSound = false;
                    game.sendMessage(Sounds.climb);
                }
            }
            // PICK only waits more than 900 units with the last pose, then switches to
            // LEAVE_TABLE.
            case STATE_PICK -> scheduleState(STATE_LEAVE_TABLE, 900);

            // Places the figure as JUMP_TO_TABLE does but walks swingSprites by segmentIndex;
            // after segmentCount - 1 it holds 400 units and then goes to JUMP_TO_TABLE. So the run
            // order is SLIDE_IN, STEPPING, JUMP_TO_TABLE, not the order of the constant values.
            case STATE_STEPPING -> {
                TextureQuad s = swingSprites[segmentIndex];
                currentSprite = s;
                posX = facingLeft
                        ? Layout.margin + (s.width / 2.0f)
                        : screenWidth - (Layout.margin + (s.width / 2.0f));
                baseY = Layout.screenHeight - s.height;
                if (segmentIndex == segmentCount - 1) {
                    scheduleState(STATE_JUMP_TO_TABLE, 400);
                } else {
                    segmentIndex++;
                }
            }
            // Walks off toward the entry side like the returning branch, but tests the exit
            // against jumpSprite's width rather than the current sprite's.
            case STATE_LEAVE_TABLE -> {
                currentSprite = pickSprites[index];
                if (facingLeft) {
                    posX -= slide;
                    if (posX < -jumpSprite.width / 2.0f) {
                        finish();
                    }
                } else {
                    posX += slide;
                    if (posX > screenWidth + jumpSprite.width / 2.0f) {
                        finish();
                    }
                }
            }
        }

        // Clamps the tint timer at zero and clears hasTimer, which takes drawFrame back to white;
        // with 16-unit frames, a timer of 1000 clears on the 63rd frame.
        if (hasTimer) {
            timer -= frameDelta;
            if (timer < 0) {
                timer = 0;
                hasTimer = false;
            }
        }
    }

    /**
     * Skips drawing until started. Green and blue are scaled by (1000 - timer) / 1000, so a timer
     * of 0 draws untinted and a timer of 500 draws at (1, 0.5, 0.5); the particle effect is drawn
     * only while returning.
     */
    @Override
    public void drawFrame(GL10 gl) {
        if (!started) {
            return;
        }
        gl.glPushMatrix();
        gl.glColor4f(1, (1000 - timer) / 1000, (1000 - timer) / 1000, 1);
        currentSprite.drawAt(gl, posX, baseY, facingLeft);
        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();
        if (returning) {
            effect.drawFrame(gl);
        }
    }

    /**
     * Returns posX measured from offsetX; getHeight does the same for baseY and offsetY.
     */
    @Override
    public float getWidth() {
        return posX - offsetX;
    }

    @Override
    public float getHeight() {
        return baseY - offsetY;
    }

    /**
     * Writes the hit box in scrolled coordinates. Each vertical edge is baseY plus
     * game.scrollDistance plus a fraction of the height, and top uses the larger fraction, so top
     * ends up greater than bottom. Horizontally the box lies on one side of posX when facingLeft
     * is false and is mirrored across posX otherwise.
     */
    @Override
    public void setBounds(RectF rect) {
        // States without a case, such as WAIT, leave an all-zero box.
        rect.top = 0;
        rect.bottom = 0;
        rect.right = 0;
        rect.left = 0;
        float w = currentSprite.width;
        float h = currentSprite.height;
        // Hit-box edges are fixed fractions of the current sprite's size.

        switch (state) {
            // Example: w 100 and posX 200 give left 150 and right about 179.6 when not facingLeft,
            // and about 220.4 to 250 when facingLeft.
            case STATE_SLIDE_IN -> {
                if (!facingLeft) {
                    rect.left = posX - (w * 0.5f);
                    rect.right = posX - (w * 0.20435968f);
                } else {
                    rect.left = posX + (w * 0.20435968f);
                    rect.right = posX + (w * 0.5f);
                }
                rect.bottom = (baseY + game.scrollDistance) + (h * 0.08928572f);
                rect.top = (baseY + game.scrollDistance) + (h * 0.25510204f);
            }

            case STATE_STEPPING -> {
                // Swing poses 0 and 1 share one box and poses 2 and 3 another, matching the two
                // sprites that swingSprites repeats.
                switch (segmentIndex) {
                    case 0, 1 -> {
                        if (!facingLeft) {
                            rect.left = posX - (w * 0.48379052f);
                            rect.right = posX - (w * 0.09975062f);
                        } else {
                            rect.left = posX + (w * 0.09975062f);
                            rect.right = posX + (w * 0.48379052f);
                        }
                        rect.bottom = (baseY + game.scrollDistance) + (h * 0.048076924f);
                        rect.top = (baseY + game.scrollDistance) + (h * 0.49358973f);
                    }
                    case 2, 3 -> {
                        if (!facingLeft) {
                            rect.left = posX - (w * 0.43735224f);
                            rect.right = posX - (w * 0.06382979f);
                        } else {
                            rect.left = posX + (w * 0.06382979f);
                            rect.right = posX + (w * 0.43735224f);
                        }
                        rect.bottom = (baseY + game.scrollDistance) + (h * 0.13469388f);
                        rect.top = (baseY + game.scrollDistance) + (h * 0.5877551f);
                    }
                }
            }

            case STATE_JUMP_TO_TABLE -> {
                // One box per pick pose; pose 2 reaches past the sprite edge on one side, and pose
                // 3 is centred whatever the facing.
                switch (index) {
                    case 0 -> {
                        if (!facingLeft) {
                            rect.left = posX - (w * 0.5f);
                            rect.right = posX - (w * 0.20435968f);
                        } else {
                            rect.left = posX + (w * 0.20435968f);
                            rect.right = posX + (w * 0.5f);
                        }
                        rect.bottom = (baseY + game.scrollDistance) + (h * 0.08928572f);
                        rect.top = (baseY + game.scrollDistance) + (h * 0.25510204f);
                    }
                    case 1 -> {
                        if (!facingLeft) {
                            rect.left = posX - (w * 0.5f);
                            rect.right = posX;
                        } else {
                            rect.left = posX;
                            rect.right = posX + (w * 0.5f);
                        }
                        rect.bottom = baseY + game.scrollDistance;
                        rect.top = (baseY + game.scrollDistance) + (h * 0.49382716f);
                    }
                    case 2 -> {
                        if (!facingLeft) {
                            rect.left = posX - (w * 0.7777778f);
                            rect.right = posX + (w * 0.38674033f);
                        } else {
                            rect.left = posX - (w * 0.38674033f);
                            rect.right = posX + (w * 0.7777778f);
                        }
                        rect.bottom = baseY + game.scrollDistance;
                        rect.top = (baseY + game.scrollDistance) + (h * 0.65789473f);
                    }
                    case 3 -> {
                        rect.left = posX - (w * 0.5f);
                        rect.right = posX + (w * 0.5f);
                        rect.bottom = baseY + game.scrollDistance;
                        rect.top = (baseY + game.scrollDistance) + (h * 0.41860464f);
                    }
                }
            }

            // PICK and LEAVE_TABLE share one box, sized from the current sprite, which is
            // pickSprites[index] after the jump.
            case STATE_PICK, STATE_LEAVE_TABLE -> {
                if (!facingLeft) {
                    rect.left = posX - (w * 0.1633987f);
                    rect.right = posX + (w * 0.5f);
                } else {
                    rect.left = posX - (w * 0.5f);
                    rect.right = posX + (w * 0.1633987f);
                }
                rect.bottom = baseY + game.scrollDistance;
                rect.top = (baseY + game.scrollDistance) + (h * 0.30232558f);
            }
        }
    }

    /**
     * Clears active and started; reset and drawFrame both test started, and reset sets it again
     * once game.scrollDistance reaches spawnTime.
     */
    public void finish() {
        active = false;
        started = false;
        // The next boss comes only when both entries of touchedSides are set at exit.
        if (touchedSides[SIDE_LEFT] && touchedSides[SIDE_RIGHT]) {
            game.actorSpawner.mode++;
        }
    }

    /**
     * Adds frameDelta to stateTimer and switches only when strictly past duration, zeroing the
     * timer for the next state. With duration 400 and 16-unit frames, the 25th call reaches
     * exactly 400 and the 26th switches.
     */
    public void scheduleState(int next, float duration) {
        stateTimer += frameDelta;
        if (stateTimer > duration) {
            stateTimer = 0;
            state = next;
        }
    }

    /**
     * Prepares a new pass that begins once game.scrollDistance reaches crossedY: resets timers,
     * indices and sound flags and places the figure just off the chosen edge at Layout.startY.
     */
    public void spawn(float crossedY) {
        started = false;
        spawnTime = crossedY;
        timer = 0;
        active = true;
        wasSpawned = true;
        hasTimer = false;
        returning = false;
        // With one side touched the figure enters from the untouched side; with both touched,
        // facingLeft keeps its previous value; with neither it is random.
        if (touchedSides[SIDE_LEFT] || touchedSides[SIDE_RIGHT]) {
            if (!touchedSides[SIDE_LEFT]) {
                facingLeft = true;
            } else if (!touchedSides[SIDE_RIGHT]) {
                facingLeft = false;
            }
        } else {
            facingLeft = game.random.nextBoolean();
        }

        state = STATE_WAIT;
        stateTimer = 0;
        // Starts half a sprite outside the margin, so SLIDE_IN moves it exactly idleSprite.width
        // to reach its stop point.
        posX = facingLeft
                ? Layout.margin - idleSprite.width / 2.0f
                : screenWidth - Layout.margin + idleSprite.width / 2.0f;
        baseY = Layout.startY;
        index = 0;
        segmentIndex = 0;
        pendingSound = true;
        vertSoundPending = true;
        if (facingLeft) {
            hitCounts[SIDE_LEFT]++;
        } else {
            hitCounts[SIDE_RIGHT]++;
        }
    }
}
