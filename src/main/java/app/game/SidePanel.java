/*
 * Draws a static overlay: a half-transparent backdrop scaled from a 480x800 reference and a
 * centred title. Unless missions are complete, it also draws the current mission figure, with two
 * caps whose textures follow rightOpen and leftOpen, then the ticker. The figure quads are loaded
 * once in the constructor from missionIndex.
 */
package app.game;

import android.app.Activity;

import com.mimerix.hadwxr.BELANinjaActivity;

import app.config.Layout;
import app.render.Renderable;

import javax.microedition.khronos.opengles.GL10;

public final class SidePanel implements Renderable {
    public final TextureQuad titleSprite;
    public final TextureQuad panelSprite;

    public final float panelScaleX, panelScaleY;
    public final float titleX, titleY;

    public float upperX, upperY, gap, capWidth; // slot layout

    public TextureQuad plainCap, flipCap, lowerBody, upperBody;

    /**
     * Picks the flipped cap beside the lower body; rightOpen does the same beside the upper body.
     */
    public boolean leftOpen;
    public final Ticker hud;
    public boolean rightOpen;

    /**
     * @param ctx      texture bank for panel art
     * @param activity host activity for layout
     */
    public SidePanel(SpriteRegions ctx, Activity activity) {
        this.hud = ((BELANinjaActivity) activity).ticker;
        this.titleSprite = ((BELANinjaActivity) activity).frameTimer.loadQuad(ctx, 298);
        // titleY is scaled from an 800-high reference, and titleX centres the title horizontally.
        this.titleY = Layout.titleTopRatio * Layout.screenHeight / 800f;
        this.titleX = (Layout.screenWidth / 2f) - (titleSprite.width / 2f);
        this.panelSprite = ((BELANinjaActivity) activity).frameTimer.loadQuad(ctx, 299);
        // Maps the 480x800 backdrop onto the screen; a 720-wide screen gives 1.5.
        this.panelScaleX = Layout.screenWidth / 480f;
        this.panelScaleY = Layout.screenHeight / 800f;
        if (!SpriteFactory.missionsComplete) {
            this.plainCap = ((BELANinjaActivity) activity).frameTimer.loadQuad(ctx, 378);
            this.flipCap = ((BELANinjaActivity) activity).frameTimer.loadQuad(ctx, 379);
            this.lowerBody = ((BELANinjaActivity) activity).frameTimer.loadQuad(ctx, AchievementId.ORDER[SpriteFactory.missionIndex * 2].points);
            this.upperBody = ((BELANinjaActivity) activity).frameTimer.loadQuad(ctx, AchievementId.ORDER[SpriteFactory.missionIndex * 2 + 1].points);
            this.upperX = Layout.slotX;
            this.upperY = Layout.slotY;
            this.gap = (lowerBody.height - plainCap.height) / 2;
            this.capWidth = plainCap.width;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void drawFrame(GL10 gl) {
        gl.glPushMatrix();
        {
            gl.glColor4f(0.5f, 0.5f, 0.5f, 0.5f);
            gl.glScalef(panelScaleX, panelScaleY, 1.0f);
            panelSprite.draw(gl);
        }
        // The colour is reset here because glColor is not saved by the matrix stack.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glPopMatrix();

        // ── Title banner ─────────────────────────────────────────────────────
        gl.glPushMatrix();
        {
            gl.glTranslatef(titleX, titleY, 0f);
            titleSprite.draw(gl);
        }
        gl.glPopMatrix();

        // ── Slot body + toggle indicators ────────────────────────────────────
        if (!SpriteFactory.missionsComplete) {
            gl.glPushMatrix();
            {
                gl.glTranslatef(upperX, upperY, 0f);
                upperBody.draw(gl);
                // The translations add up: the caps sit at (x-capWidth, y+gap) and (x-capWidth,
                // y+lowerHeight+gap), and the lower body at (x, y+lowerHeight).
                gl.glTranslatef(-capWidth, gap, 0f);
                if (rightOpen) {
                    flipCap.draw(gl);
                } else {
                    plainCap.draw(gl);
                }
                gl.glTranslatef(capWidth, lowerBody.height - gap, 0f);
                lowerBody.draw(gl);
                gl.glTranslatef(-capWidth, gap, 0f);
                if (leftOpen) {
                    flipCap.draw(gl);
                } else {
                    plainCap.draw(gl);
                }
            }
            gl.glPopMatrix();
            // The ticker is drawn only together with the figure.
            hud.draw(gl);
        }
    }
}
