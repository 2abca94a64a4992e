/*
 * Draws an overlay panel. Its layers are a half-transparent shade scaled from a 480x800 reference,
 * a centred body sprite and two scrolling rows. Unless all missions are complete, it then draws
 * either the mission figure or a compact badge, and then the ticker. The mission quads are loaded
 * once in the constructor from missionIndex, so a panel built before a mission change keeps the
 * old figure. The caller changes offsetX, offsetY, compact, flipped and selected between frames,
 * and drawFrame only reads them. offsetX is rowTwo's vertical offset and offsetY is rowOne's.
 */
package app.game;

import android.app.Activity;

import com.mimerix.hadwxr.BELANinjaActivity;

import app.config.Layout;
import app.render.Renderable;

import javax.microedition.khronos.opengles.GL10;

public final class PanelScene implements Renderable {
    public final GameScene scene;
    public final int[] touchIds = new int[10];
    public final float bodyX;
    public final TextureQuad shade;
    public final float bodyY;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public final ScrollingRow rowOne;
    public final ScrollingRow rowTwo;
    public final float bodyRightX;
    public final float scaleX;
    public final float scaleY;
    public final float compactX;
    public final float compactY;
    public float sideX, sideY;
    public float sideGap, leftLegOffsetX;

    public final TextureQuad bodySprite;
    public final TextureQuad compactSprite;

    public TextureQuad leftCap;
    public TextureQuad rightCap;
    public TextureQuad lowerBody;
    public TextureQuad upperBody;

    public boolean compact;
    public int touchCount;
    /** Chooses the cap texture drawn beside the lower body. */
    public boolean flipped;
    /** Chooses the cap texture drawn beside the upper body. */
    public boolean selected;
    public final SpriteRegions textures;
    public final Activity activity;
    public final Ticker hud;

    /**
     * @param textures texture bank for panel art
     * @param activity host activity
     * @param scene    gameplay state
     */
    public PanelScene(SpriteRegions textures, Activity activity, GameScene scene) {
        this.activity = activity;
        this.scene = scene;
        this.hud = ((BELANinjaActivity) activity).ticker;
        this.textures = textures;
        this.bodySprite = new TextureQuad(textures, 181);
        // Centred horizontally; the Y is scaled from an 800-high reference.
        bodyX = (Layout.screenWidth / 2f) - (bodySprite.width / 2f);
        bodyY = (Layout.panelTopRatio * Layout.screenHeight / 800f);
        rowOne = new ScrollingRow(textures, 331);
        rowTwo = new ScrollingRow(textures, 332);
        shade = new TextureQuad(textures, 299);
        // Both rows start at 0.399 of the body width to the right of the body's left edge.
        bodyRightX = bodySprite.width * 0.39892185F + bodyX;
        scaleX = Layout.screenWidth / 480f;
        scaleY = Layout.screenHeight / 800f;
        if (!SpriteFactory.missionsComplete) {
            leftCap = ((BELANinjaActivity) activity).frameTimer.loadQuad(textures, 378);
            rightCap = ((BELANinjaActivity) activity).frameTimer.loadQuad(textures, 379);
            // missionIndex picks a pair in ORDER: the even entry is the lower body and the odd
            // entry the upper body. Index 3 uses entries 6 and 7.
            lowerBody = ((BELANinjaActivity) activity).frameTimer.loadQuad(textures, AchievementId.ORDER[SpriteFactory.missionIndex * 2].points);
            upperBody = ((BELANinjaActivity) activity).frameTimer.loadQuad(textures, AchievementId.ORDER[SpriteFactory.missionIndex * 2 + 1].points);
            sideX = Layout.slotX;
            sideY = Layout.slotY;
            // Centres a cap vertically against the lower body; a body 60 high and a cap 20 high
            // give 20.
            sideGap = (lowerBody.height - leftCap.height) / 2;
            leftLegOffsetX = leftCap.width;
        }
        compactSprite = ((BELANinjaActivity) activity).frameTimer.loadQuad(textures, 27);
        compact = false;
        compactX = Layout.badgeX;
        compactY = Layout.badgeY;
    }

    @Override
    public void drawFrame(GL10 gl) {
        gl.glPushMatrix();
        {
            // The shade is drawn at half grey and half alpha, then the colour goes back to opaque
            // white. glColor is not saved by the matrix stack, so the reset is needed.
            gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);
            gl.glScalef(scaleX, scaleY, 1.0f);
            shade.draw(gl);
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
        gl.glPopMatrix();
        gl.glPushMatrix();
        {
            gl.glTranslatef(bodyX, bodyY, 0f);
            {
                bodySprite.draw(gl);
            }
            // Each translation is undone by its inverse, so every row is placed relative to the
            // same origin.
            gl.glTranslatef(-bodyX, -bodyY, 0f);
            gl.glTranslatef(bodyRightX, offsetX, 0f);
            {
                rowTwo.draw(gl);
            }
            gl.glTranslatef(-bodyRightX, -offsetX, 0f);
            gl.glTranslatef(bodyRightX, offsetY, 0f);
            {
                rowOne.draw(gl);
            }
            gl.glTranslatef(-bodyRightX, -offsetY, 0f);
        }
        gl.glPopMatrix();
        if (SpriteFactory.missionsComplete) {
            return;
        }
        boolean isCompact = compact;
        {
            gl.glPushMatrix();
            {
                if (!isCompact) {
                    gl.glTranslatef(sideX, sideY, 0f);
                    {
                        upperBody.draw(gl);
                        // The caps sit one cap width left of the upper body, at (sx-L, sy+g) and
                        // (sx-L, sy+Hl+g). The lower body sits at (sx, sy+Hl).
                        gl.glTranslatef(-leftLegOffsetX, sideGap, 0f);
                        {
                            if (selected) {
                                rightCap.draw(gl);
                            } else {
                                leftCap.draw(gl);
                            }
                            gl.glTranslatef(leftLegOffsetX, lowerBody.height - sideGap, 0f);
                            lowerBody.draw(gl);
                            gl.glTranslatef(-leftLegOffsetX, sideGap, 0f);
                            if (flipped) {
                                rightCap.draw(gl);
                            } else {
                                leftCap.draw(gl);
                            }
                        }
                    }
                } else {
                    gl.glTranslatef(compactX, compactY, 0f);
                    compactSprite.draw(gl);
                }
            }
            gl.glPopMatrix();
            // The ticker is drawn only here, so the early return for complete missions skips it
            // too.
            hud.draw(gl);
        }
    }

    @Override
    public void reset() {
    }
}
