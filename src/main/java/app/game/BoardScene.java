/*
 * Draws a board that slides horizontally between a closed X (originX) and an open X (the
 * ground-fill width), with ten progress slots and the menu buttons. When the board is closed it
 * also draws a tinted marker and the ticker. The constructor loads quads through the host activity
 * and scales all offsets as fractions of the ground-fill size. It then reads the saved "taskBoard"
 * preference to pick the start position and calls layout. draw reads only the count and quads
 * cached by layout, so layout must run again after mission progress or either toggle changes. Each
 * draw first advances the slide from the frame delta, then draws one idle character when missions
 * are complete, otherwise four composed sprites, then the slots.
 */
package app.game;

import android.app.Activity;

import com.google.android.gms.internal.ads.GameOverHandler;
import com.mimerix.hadwxr.BELANinjaActivity;

import app.config.Layout;
import app.render.SpriteFrame;
import app.render.SpriteSelector;

import javax.microedition.khronos.opengles.GL10;

public final class BoardScene extends TimedScene {
    public final TextureQuad ball;
    public final TextureQuad band;
    public final TextureQuad bonus;
    public final TextureQuad groundFill;
    public final TextureQuad idleCharacter;

    public final TextureQuad mascotSprite;
    /** True while the board slides between its closed and open positions. */
    public boolean sliding;
    /** Direction of the slide: true opens the board, false closes it. */
    public boolean opening;

    public final float hudSpacing;
    /** Number of filled slots out of ten. */
    public int cachedBoardSpriteCount;
    /**
     * The board is drawn at currentX - width, so its right edge sits at currentX; originX 55
     * leaves that much showing when closed.
     */
    public final float originX, originY;
    public final float width;
    public final float openX;
    public final float slideSpeed;
    public final float horizontalPad, verticalPad;
    public final float capOffsetX, capDropY, capRiseY;
    public final float hudOffsetY;
    public final float hudInset;
    /**
     * Position of the mascot drawn only when the board is fully closed. Nothing in this class sets
     * it, so it stays at zero unless changed from outside.
     */
    public float markerX, markerY;
    public final SpriteSelector cachedSpriteSelector;
    public final SpriteFrame[] hudSprites;
    public final SpriteFrame hudStateToggle;
    /**
     * Current slide position, kept between originX and openX by the clamps in draw.
     */
    public float currentX;
    public final Activity activity;
    public final SpriteRegions context;
    public final Ticker hud;
    public final SpriteFactory spriteFactory;
    public TextureQuad rightRearLegSprite;
    public TextureQuad leftRearLegSprite;
    public TextureQuad torsoSprite;
    public TextureQuad leftEarSprite;

    public BoardScene(Activity activity, SpriteRegions ctx, GameOverHandler handler) {
        super(activity, handler);
        this.activity = activity;
        hud = ((BELANinjaActivity) activity).ticker;
        this.context = ctx;
        spriteFactory = ((BELANinjaActivity) activity).frameTimer;
        band = spriteFactory.loadQuad(ctx, 16);
        groundFill = spriteFactory.loadQuad(ctx, 2);
        ball = spriteFactory.loadQuad(ctx, 1);
        bonus = spriteFactory.loadQuad(ctx, 0);
        mascotSprite = spriteFactory.loadQuad(ctx, 380);
        idleCharacter = spriteFactory.loadQuad(ctx, 27);
        spriteFactory.loadQuad(ctx, 17);
        cachedSpriteSelector = ((BELANinjaActivity) activity).spriteFactory;
        hudSprites = ((BELANinjaActivity) activity).menuButtons;
        width = groundFill.width;
        sliding = false;
        originX = 55f;
        openX = width;
        slideSpeed = 1.0f;
        float bandHeight = groundFill.height;
        originY = 100f;
        // Offsets scale with the ground-fill texture; a band 158 high gives a verticalPad of about
        // 39.
        verticalPad = 0.24683544F * bandHeight;
        capDropY = 0.094936706F * bandHeight;
        capRiseY = 0.42405063F * bandHeight;
        horizontalPad = 0.032119915F * openX;
        capOffsetX = 0.051391862F * openX;
        // Places the slot row 0.924 of the band height up, minus one slot height.
        hudOffsetY = 0.9240506F * bandHeight - bonus.height;
        hudInset = bandHeight * 0.21518987F;
        // Step between slots: one slot width plus a gap of 0.0214 of the board width.
        hudSpacing = 0.021413276F * openX + bonus.width;
        hudStateToggle = ((BELANinjaActivity) activity).soundToggleButton;
        Layout.initPreferences(activity);
        // The board starts open if the preference is true; the default is closed.
        if (!Layout.prefs.getBoolean("taskBoard", false)) {
            currentX = originX;
        } else {
            currentX = openX;
        }
        layout();
    }

    /**
     * Refreshes the slot count and, unless in simple mode, reloads the sprites drawn on the board.
     */
    public final void layout() {
        ((BELANinjaActivity) activity).sceneLoader.applyToggles(Layout.isFirstToggleOn(activity), Layout.isSecondToggleOn(activity));
        // draw fills this many slots and leaves 10 minus it empty. A count above 10 leaves no
        // empty slots, because the second loop then runs zero times.
        cachedBoardSpriteCount = SpriteFactory.missionIndex;
        // When missions are complete the four figure quads are not reloaded, and draw checks the
        // same flag before using them.
        if (SpriteFactory.missionsComplete)
            return;
        AchievementId[] entries = ((BELANinjaActivity) activity).sceneLoader.entries;
        // The first two entries supply texture indices through their points field.
        rightRearLegSprite = spriteFactory.loadQuad(context, entries[0].points);
        leftRearLegSprite = spriteFactory.loadQuad(context, entries[1].points);
        // Texture 379 is used when the toggle is on, 378 when it is off.
        torsoSprite = !Layout.isFirstToggleOn(activity) ? spriteFactory.loadQuad(context, 378) : spriteFactory.loadQuad(context, 379);
        leftEarSprite = !Layout.isSecondToggleOn(activity) ? spriteFactory.loadQuad(context, 378) : spriteFactory.loadQuad(context, 379);
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(GL10 gl) {
        tick();

        // Slide animation
        if (sliding) {
            if (opening) {
                // Opening adds delta*slideSpeed each frame, clamps at openX, stops sliding and
                // sets menu button 5 to its on state. currentX 300, delta 16 and openX 310 give
                // 316, clamped to 310.
                currentX = getDelta() * slideSpeed + currentX;
                if (currentX > openX) {
                    currentX = openX;
                    sliding = false;
                    ((BELANinjaActivity) activity).menuButtons[5] =
                            ((BELANinjaActivity) activity).taskBoardOnButton;
                }
            } else if ((currentX -= getDelta() * slideSpeed) < originX) {
                currentX = originX;
                sliding = false;
                ((BELANinjaActivity) activity).menuButtons[5] =
                        ((BELANinjaActivity) activity).taskBoardOffButton;
            }
        }

        boolean reduce = SpriteFactory.missionsComplete;
        gl.glPushMatrix();
        band.draw(gl);

        if (reduce) {
            gl.glTranslatef(currentX - width, originY, 0f);
            groundFill.draw(gl);
            gl.glTranslatef(horizontalPad, hudInset, 0f);
            idleCharacter.draw(gl);
        } else {
            gl.glTranslatef(currentX - width, originY, 0f);
            groundFill.draw(gl);
            gl.glTranslatef(horizontalPad, verticalPad, 0f);
            leftEarSprite.draw(gl);
            // The translations add up: the ear sits at (h, v), the left leg at (h+c, v-d), the
            // torso at (h, v-d+r) and the right leg at (h+c, v-2d+r).
            gl.glTranslatef(capOffsetX, -capDropY, 0f);
            leftRearLegSprite.draw(gl);
            gl.glTranslatef(-capOffsetX, capRiseY, 0f);
            torsoSprite.draw(gl);
            gl.glTranslatef(capOffsetX, -capDropY, 0f);
            rightRearLegSprite.draw(gl);
        }

        // Ten slots: filled ones first, then the empty ones.
        gl.glPopMatrix();
        gl.glPushMatrix();
        gl.glTranslatef(currentX - width, originY, 0f);
        gl.glTranslatef(horizontalPad, hudOffsetY, 0f);
        for (int j = 0; j < cachedBoardSpriteCount; j++) {
            ball.draw(gl);
            gl.glTranslatef(hudSpacing, 0f, 0f);
        }
        for (int j = 0; j < 10 - cachedBoardSpriteCount; j++) {
            bonus.draw(gl);
            gl.glTranslatef(hudSpacing, 0f, 0f);
        }
        gl.glPopMatrix();

        cachedSpriteSelector.drawAll(gl, hudSprites);
        hudStateToggle.draw(gl);
        // An exact float compare works here because closing clamps currentX to exactly originX.
        if (currentX == originX) {
            gl.glPushMatrix();
            gl.glColor4f(9f / 255f, 32f / 255f, 34f / 255f, 1f);
            gl.glTranslatef(markerX, markerY, 0f);
            mascotSprite.draw(gl);
            gl.glPopMatrix();
            hud.draw(gl);
        }
    }

    @Override
    public int getState() {
        return 1;
    }
}
