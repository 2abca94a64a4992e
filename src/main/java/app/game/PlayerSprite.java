package app.game;

import android.graphics.RectF;

import app.audio.Sounds;
import app.behavior.Behavior;
import app.behavior.BirdBehavior;
import com.rmtzta.ynymxm.R;
import app.render.Renderable;
import app.config.Layout;
import app.assets.FrameSets;
import states.PlayerState;

import javax.microedition.khronos.opengles.GL10;

/**
 * PlayerSprite — the player actor: animation, movement, collision
 * bounds, drawing and the fall-to-death sequence in one Renderable.
 */
public final class PlayerSprite implements Renderable {

    /** Case label for each state ordinal, built on first use. */
    public static int[] caseMap;

    public final GameScene game;

    // ── Movement boundaries and positions (set from Layout) ──
    public final float minX, maxX, midX;

    public float posX, posY;                     // current world position
    public float gravity;
    public final float sideMargin, topInset, bottomInset, bottomLineInset;
    public final long frameDelay;

    public final float edgeLeft, edgeRight;

    // ── Animation state ──────────────────────────────────────
    //   state = the current movement state (see reset())
    //   stateTime = the time at which the current fade began

    public int    state = 1;
    public float  stateTime        = 0;
    public float  stateStartX, stateStartY;
    public long   stateStartTime;
    public float  savedY;
    public float  moveDuration;
    public float  speedStep;

    public final AnimatedSprite idleSprite, hitSprite, swingSprite;

    public AnimatedSprite activeSprite;      // the currently-selected animation
    public boolean animating;
    public boolean facingLeft;
    public float  alphaValue;
    public int    frameIndex, hitFrames;
    public boolean keptTap;

    /**
     * Creates the player from the shared sprite sheet. Derives movement bounds, positions, and contact insets.
     */
    public PlayerSprite(SpriteRegions c, GameScene game) {
        this.game    = game;
        minX         = Layout.LEFT_WALL_X;
        maxX         = Layout.RIGHT_WALL_X;
        midX         = Layout.centerX;
        posX         = minX;
        posY         = Layout.groundY + game.scrollDistance;
        idleSprite   = new AnimatedSprite(c, FrameSets.PLAYER_CLIMB);
        hitSprite    = new AnimatedSprite(c, FrameSets.PLAYER_HIT);
        swingSprite  = new AnimatedSprite(c, FrameSets.PLAYER_SWING);

        // Ring & its second layer come straight from the resource pool
        wiggleSprite = game.resources.loadQuad(c, 337);
        wiggleShadow = game.resources.loadQuad(c, 339);

        // Animated overlay and rope quad drawn during animal stages
        shadowSprite = new AnimatedSprite(c, FrameSets.SMALL_BIRD);
        ropeSprite   = game.resources.loadQuad(c, 325);
        ropeY        = shadowSprite.height * -0.16203703f;
        ropeOffset   = ropeSprite.width / 2f + shadowSprite.width * 0.020833334f;

        posY         = Layout.groundY + game.scrollDistance;
        animating    = false;
        alphaValue   = 0;
        frameIndex   = 0;
        hitFrames    = 0;
        frameDelay   = 30;          // ms between animation frames
        sideMargin   = idleSprite.width  *  5f / 53f;
        bottomInset  = idleSprite.height * 10f / 77f;
        topInset     = idleSprite.height * 17f / 77f;
        bottomLineInset = swingSprite.height * 5f / 39f;

        float usable = Layout.screenWidth;
        edgeLeft     = 0.09375f * usable + Layout.margin;
        edgeRight    = usable - edgeLeft;

        // ── Flock state for the dart-star stage: 4 rows over 16 slots ──
        rowCount              = 4;
        columnCount           = 16;
        rowOffsets    = new int[4];
        for (int i = 0; i < rowCount; i++) {
            rowOffsets[i] = i * 5;
        }
        rowAlpha             = new float[rowCount];
        float a = 0.2f;
        for (int i = 0; i < rowCount - 1; i++) { rowAlpha[i] = a; a += 0.3f; }
        rowAlpha[rowCount - 1] = 1f;
        rowOffsetXY    = new float[columnCount][2];
        for (int i = 0; i < rowCount; i++) {
            float[] p = rowOffsetXY[i];
            p[1] = 0;
            p[0] = 0;
        }
        rowFlip               = new boolean[columnCount];
        rowFrame              = new int[columnCount];
        rowSpriteIndex        = new int[columnCount];

        spriteSet           = new AnimatedSprite[2];
        spriteSet[0] = new AnimatedSprite(c, FrameSets.DART_FRAMES);
        spriteSet[1] = new AnimatedSprite(c, FrameSets.DART_ALT_FRAMES);

        activeSprite = idleSprite;
    }

    public int    lastFrame, visibleCount;
    public final int rowCount, columnCount;

    public final int[] rowOffsets;
    public final float[] rowAlpha;
    public final float[][] rowOffsetXY;
    public final boolean[] rowFlip;
    public final int[] rowFrame, rowSpriteIndex;

    public float wiggleAngle;

    /**
     * Maps a state ordinal to the case label used by the state switches.
     */
    public static int[] caseMap() {
        // The table is built once and cached; later calls return the same array.
        int[] map = PlayerSprite.caseMap;
        if (map != null) {
            return map;
        }
        PlayerState.values();
        // Slot i holds i + 1, so ordinals 0..6 map to case labels 1..7. A slot left at 0 matches
        // no case and falls to default.
        int[] labels = new int[7];
        try {
            labels[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            labels[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            labels[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            labels[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            labels[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            labels[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            labels[3] = 4;
        } catch (NoSuchFieldError e) {}
        PlayerSprite.caseMap = labels;
        return labels;
    }

    @Override
    /**
     * Derives collision bounds from the active state.
     */
    public final void setBounds(RectF b) {
        float spX, spY, fLeft, fRight, fTop, fBot;
        // State 1 uses the same box for either facing. Y grows upward here, so top is the larger
        // value, and all four sides are pulled in by the insets.
        if (state == 1 && facingLeft
         || state == 1 && !facingLeft) {
            spX   = posX;
            spY   = posY;
            fLeft = spX - activeSprite.width / 2 + sideMargin;
            b.left = fLeft;
            fRight = spX + activeSprite.width / 2 - sideMargin;
            b.right = fRight;
            fTop = spY + activeSprite.height / 2 - topInset;
            b.top = fTop;
            fBot = spY - activeSprite.height / 2 + bottomInset;
        } else if (state == 2) {
            spX   = posX;
            spY   = posY;
            fLeft = spX - activeSprite.width / 2;
            b.left = fLeft;
            fRight = spX + activeSprite.width / 2;
            b.right = fRight;
            fTop = spY + activeSprite.height / 2 - bottomLineInset;
            b.top = fTop;
            fBot = spY - activeSprite.height / 2;
        } else {
            spX   = posX;
            spY   = posY;
            fLeft = spX - activeSprite.width / 2;
            b.left = fLeft;
            fRight = spX + activeSprite.width / 2;
            b.right = fRight;
            fTop = spY + activeSprite.height / 2;
            b.top = fTop;
            fBot = spY - activeSprite.height / 2;
        }
        b.bottom = fBot;
    }

    /**
     * Per-tick state advance — move, animate, score.
     */
    @Override
    public final void reset() {
        // The branches match on the label from caseMap(), not on state itself; a label with no
        // case leaves the tick without effect.
        switch (caseMap()[androidx.fragment.app.StateIndex.of(state)]) {
        case 1: {
            // ── On a wall: climb with the scroll ─────────────
            int idx = (int) (game.getElapsed() / frameDelay);
            idleSprite.setFrame(idx);

            // Climbs 0.4 units per ms and scores the same distance: a 16 ms delta adds 6.4 to
            // both.
            float fc = 0.4f * game.getDelta();
            posY += fc;
            game.addDistance(fc);

            // Snap to the nearer wall.
            if (posX < midX) posX = minX; else posX = maxX;
            activeSprite = idleSprite;
            break;
        }
        case 2: {
            // ── Swinging between walls ───────────────────────
            int idx = (int) (game.getElapsed() / frameDelay);
            swingSprite.setFrame(idx);
            moveAlong(Layout.SWING_SPEED, minX, maxX, swingSprite);
            break;
        }
        case 3:
        case 4:
        case 5:
            // Forward the tick to the active stage behaviour.
            game.stageController.activeBehavior.update();
            break;
        case 6: {
            // ── Fallen (death sequence) ─────────────────────
            long elapsed = game.getElapsed() - stateStartTime;
            // Once 1000 ms have passed since startFall(), ticks post game-over instead of moving
            // the player.
            if (elapsed > 1000) {
                game.handler.sendMessage(
                    game.handler.obtainMessage(R.id.msg_game_over));
            } else {
                // The player sinks at 0.2 per ms while the scroll drops at half that, so it slides
                // down the screen.
                float fc   = game.getDelta() * 0.2f;
                posY -= fc;
                game.scrollDistance -= fc / 2;
                // Sideways drift lasts 250 ms: x = g·t²/2 + 0.4t. With gravity from startFall(), x
                // reaches exactly half the wall gap at t = 250.
                if (elapsed < 250) {
                    float el = (float) elapsed;
                    float x  = gravity * el * el / 2
                                 + 0.4f * el;
                    if (facingLeft) posX = x + stateStartX;
                    else            posX = stateStartX - x;
                }
                hitSprite.setFrame(frameIndex);
                activeSprite = hitSprite;
                // At most one hit frame per tick, once each 50 ms, capped at frame 4.
                if (hitFrames < game.getElapsed() / 50L) {
                    hitFrames++;
                    if (frameIndex < 4) frameIndex++;
                }
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Shared swing advance between the two walls.
     */
    public final void moveAlong(float velocity, float minX, float maxX,
                          AnimatedSprite sprite) {
        float pull = velocity * game.getDelta();
        // With facingLeft set the player moves toward maxX, otherwise toward minX. Passing the
        // limit clamps, lands, and skips the arc for that tick.
        if (facingLeft) {
            posX += pull;
            if (posX > maxX) { posX = maxX; onLanded(); return; }
        } else {
            posX -= pull;
            if (posX < minX) { posX = minX; onLanded(); return; }
        }

        // Parabolic arc while in the air
        float x = (posX - (minX + maxX) / 2)
                    * 2 / (maxX - minX);
        float dy = (1 - x * x) * 40f;

        float fc = game.getDelta() * 0.4f;
        float el = (float) (game.getElapsed() - stateStartTime);
        // The base height keeps rising 0.4 per ms from the swing's start, matching the wall climb.
        posY = dy + stateStartY + 0.4f * el;
        game.addDistance(fc);
        activeSprite = sprite;
    }

    /**
     * Renders the active animation frame at the current position.
     * Applies any active fade-in alpha and routes drawing through
     * the correct sub-routine for the current stage.
     */
    @Override
    public final void drawFrame(GL10 GL) {
        // Fade-in alpha animation
        if (animating) {
            // Alpha rises by speedStep per drawn frame, not per ms, clamped at 1. When
            // moveDuration has elapsed, alpha returns to 0 and plain drawing resumes.
            if (game.getElapsed() - stateTime < moveDuration) {
                alphaValue += speedStep;
                if (alphaValue > 1f) alphaValue = 1f;
            } else {
                animating = false;
                alphaValue = 0;
            }
        }

        // Stage-specific drawing replaces the plain sprite
        boolean renderSpawnEffect = false;
        // skipUpdate suppresses the stage drawing for exactly one frame, and the plain sprite is
        // drawn instead.
        if (skipUpdate) {
            skipUpdate = false;
        } else {
            GameStatus sc = game.stageController;
            if (sc.completed) {
                renderSpawnEffect = true;
                // The overlay, the player and then the rope are drawn in that order, so the rope
                // sits over both.
                if (sc.activeBehavior.getEntityClass().equals(AnimalSprite.class)) {
                    float yEnd = posY - game.scrollDistance
                                   - activeSprite.height / 2;
                    int frame = (int) (game.getElapsed() / 50);
                    shadowSprite.setFrame(frame);
                    GL.glPushMatrix();
                    GL.glTranslatef(posX - ropeOffset, yEnd + ropeY, 0);
                    shadowSprite.draw(GL);
                    GL.glPopMatrix();

                    // Main sprite
                    GL.glPushMatrix();
                    GL.glTranslatef(posX - activeSprite.width / 2, yEnd, 0);
                    activeSprite.draw(GL);
                    GL.glPopMatrix();

                    // Rope quad on top
                    GL.glPushMatrix();
                    GL.glTranslatef(posX - ropeOffset, yEnd + ropeY, 0);
                    ropeSprite.draw(GL);
                    GL.glPopMatrix();

                } else if (game.stageController.activeBehavior.getEntityClass().equals(DartStarEnemy.class)) {
                    // Only the last visibleCount rows are drawn. rowAlpha runs 0.2, 0.5, 0.8, 1,
                    // and row i reads slot rowOffsets[i] (0, 5, 10, 15).
                    int start = rowCount - visibleCount;

                    for (int i = start; i < rowCount; i++) {
                        int pos = rowOffsets[i];
                        GL.glPushMatrix();
                        drawSprite = spriteSet[rowSpriteIndex[pos]];
                        float a = rowAlpha[i];
                        GL.glColor4f(a, a, a, a);
                        drawSprite.setFrame(rowFrame[pos]);
                        drawSprite.drawAt(GL,
                            rowOffsetXY[pos][0],
                            rowOffsetXY[pos][1],
                            !rowFlip[pos]);
                        // Restores the colour so later draws are not tinted.
                        GL.glColor4f(1f, 1f, 1f, 1f);
                        GL.glPopMatrix();
                    }
                } else {
                    // Other behaviours fall back to the plain sprite below.
                    renderSpawnEffect = false;
                }
            }
        }

        if (!renderSpawnEffect) {
            float yEnd = posY - game.scrollDistance
                           - activeSprite.height / 2;
            GL.glPushMatrix();
            if (animating) {
                GL.glColor4f(alphaValue, alphaValue, alphaValue, alphaValue);
                activeSprite.drawAt(GL, posX, yEnd, !facingLeft);
                GL.glColor4f(1f, 1f, 1f, 1f);
            } else {
                activeSprite.drawAt(GL, posX, yEnd, !facingLeft);
            }
            GL.glPopMatrix();

            // Pulsing, rotating ring around the player
            if (!game.stageController.completed && wiggleEnabled) {
                long wiggleNow;
                // Every frameDelay ms the ring scale steps 0.015 between 0.4 and 0.6, reversing at
                // each end, and it turns 10 degrees.
                if (game.getElapsed() - lastWiggleTime > frameDelay) {
                    if (scaleGrowing) {
                        float s = wiggleScale + 0.015f;
                        if (s > 0.6f) { wiggleScale = 0.6f; scaleGrowing = !scaleGrowing; }
                        else            wiggleScale = s;
                    } else {
                        float s = wiggleScale - 0.015f;
                        if (s < 0.4f) { wiggleScale = 0.4f; scaleGrowing = !scaleGrowing; }
                        else            wiggleScale = s;
                    }
                    wiggleAngle = (wiggleAngle + 10) % 360;
                    wiggleNow    = game.getElapsed();
                } else {
                    wiggleNow = lastWiggleTime;
                }
                lastWiggleTime = wiggleNow;
                TextureQuad r  = wiggleSprite;
                // This offset puts the ring's centre at yEnd + activeSprite.height / 2, the
                // player's vertical centre, at any scale.
                float ringOffset = r.height * wiggleScale / 2
                        - activeSprite.height / 2;
                yEnd = yEnd - ringOffset;
                GL.glPushMatrix();
                GL.glTranslatef(posX, r.height * wiggleScale / 2 + yEnd, 0);
                GL.glScalef(wiggleScale, wiggleScale, 1);
                GL.glRotatef(wiggleAngle, 0, 0, 1);
                // Shifting by half the quad makes the scale and rotation pivot on its centre. The
                // second layer is scaled but not rotated.
                GL.glTranslatef(-r.width / 2, -r.height / 2, 0);
                r.draw(GL);
                GL.glPopMatrix();
                GL.glPushMatrix();
                GL.glTranslatef(posX, r.height * wiggleScale / 2 + yEnd, 0);
                GL.glScalef(wiggleScale, wiggleScale, 1);
                GL.glTranslatef(-r.width / 2, -r.height / 2, 0);
                wiggleShadow.draw(GL);
                GL.glPopMatrix();
            }
        }
    }

    /**
     * Puts the player back on the wall with a fade-in and clears
     * the active stage behaviour.
     */
    public final void returnToWall() {
        // Returns to the wall with a fade of 0.045 per frame for about 1111 ms. It drops the stage
        // behaviour and zeroes the combo multiplier.
        syncPhase();
        stateTime  = game.getElapsed();
        animating = true;
        speedStep  = 0.045f;
        moveDuration = 1111.1111f;
        state      = 1;
        GameStatus sc = game.stageController;
        sc.activeBehavior = null;
        sc.completed  = false;
        game.comboController.baseTime = 0;
    }

    // ── Landing ──────────────────────────────────────────────

    /**
     * Called when a swing reaches a wall. Ends the swing (playing the
     * landing sound unless a tap is kept) or counts a landing for
     * the bird behaviour, then re-syncs the vertical position.
     */
    public final void onLanded() {
        switch (caseMap()[androidx.fragment.app.StateIndex.of(state)]) {
        case 2:
            state = 1;
            // The landing sound is skipped when a kept tap will start the next swing.
            if (!keptTap) game.sendMessage(Sounds.LANDING);
            break;
        case 3: {
            GameStatus sc = game.stageController;
            Behavior b = sc.activeBehavior;
            // Under a bird behaviour, a landing only updates its spawn counter and time.
            if (b instanceof BirdBehavior) {
                SpawnTimer m =
                    ((BirdBehavior) b).movement;
                m.count++;
                m.lastSpawnTime = m.game.getElapsed();
            }
            break;
        }
        default:
            break;
        }

        syncPhase();

        // Re-syncs to the swing's straight climb, dropping the arc, which is 0 at a wall anyway.
        // The scroll advances by the same offset from savedY.
        float offset = (game.getElapsed() - stateStartTime)
                            * 0.4f;
        posY = stateStartY + offset;
        game.scrollDistance = offset + savedY;

        // A kept tap is replayed only once the player is back on a wall.
        if (state == 1 && keptTap) {
            game.activity.tapPlayer();
            keptTap = false;
        }
    }

    /**
     * Begins the fall-to-death animation.
     */
    public final void startFall() {
        animating = false;
        game.sendMessage(Sounds.FALL);
        // facingLeft is true on the left half, so the fall drifts toward the middle.
        facingLeft = posX < midX;
        state = 6;
        stateStartY = posY;
        stateStartX = posX;
        stateStartTime = game.getElapsed();
        float gap = maxX - minX;
        // Solves gap / 2 = g·250²/2 + 0.4·250, where 5·0.8·50 = 200 and 62500 = 250², for g = (gap
        // − 200) / 62500.
        gravity = (gap - 5 * 0.8f * 50f) / 62500;
        // Baseline so the hit animation starts at frame 0 and advances from now.
        hitFrames = (int) (game.getElapsed() / 50L);
    }

    /**
     * Starts a swing to the opposite wall from a wall, or, while
     * swinging near a wall edge, keeps the tap for the landing.
     */
    public final boolean startSwing() {
        int s = state;
        if (s == 2) {
            float x = posX;
            // A tap while swinging close to the destination wall is kept for the landing and returns
            // false. With a screenWidth of 320, edgeLeft is 30 + margin.
            if ((x < edgeLeft && !facingLeft
              || x > edgeRight && facingLeft) && !keptTap) {
                keptTap = true;
            }
        } else if (s == 1) {
            if (s == 1) state = 2;
            // A swing starts only from the wall and reverses direction. Its start point, time and
            // scroll are kept for the arc and for the re-sync in onLanded().
            facingLeft = !facingLeft;
            stateStartY = posY;
            stateStartX = posX;
            stateStartTime = game.getElapsed();
            savedY = game.scrollDistance;
            return true;
        }
        return false;
    }

    /** Drops the ring and flashes the player. */
    public final void startIdle() {
        // Hides the ring and flashes 0.1 per frame for 500 ms.
        game.sendMessage(Sounds.FLASH);
        wiggleEnabled = false;
        animating = true;
        stateTime = game.getElapsed();
        speedStep = 0.1f;
        moveDuration = 500f;
    }

    /** Raises the request flag of the controller chosen by the input target, if any controller is pressed. */
    public final void syncPhase() {
        Spawner ic = game.actorSpawner;
        GameScene gv = ic.scene;
        // Only when some controller is pressed or activated; the input target 0, 1 or 2 picks
        // which flag is raised, and any other target does nothing.
        boolean pr = gv.playerController.started
                      || gv.enemyController.activated
                      || gv.hudController.started;
        if (pr) {
            switch (ic.mode) {
            case 0: game.playerController.requested = true; break;
            case 1: game.enemyController.requested = true; break;
            case 2: game.hudController.requested = true; break;
            default: break;
            }
        }
    }

    /** Animated overlay drawn during animal stages. */
    public final AnimatedSprite shadowSprite;

    /** The ring and its second layer. */
    public final TextureQuad wiggleSprite, wiggleShadow;

    /** Whether shown / growing flag / scale / timer for the ring. */
    public boolean wiggleEnabled, scaleGrowing;
    public float  wiggleScale;
    public long   lastWiggleTime;

    // ── Rope / FX sprites (stage overlays) ───────────────────
    public final TextureQuad ropeSprite;
    public boolean skipUpdate;
    public AnimatedSprite drawSprite;
    public final AnimatedSprite[] spriteSet;
    public final float ropeY, ropeOffset;
}
