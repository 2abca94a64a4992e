/*
 * Draws a mission number as a fixed sprite followed by a row of digits, and runs the
 * end-of-mission fade. show places it and fills slots with the digits of
 * SpriteFactory.missionIndex in a fixed tint. While active, draw waits past 500 time units, then
 * fades the tint toward red on each call. When the fade runs out it sets up gameOverPanel, shows
 * the next mission number, and advances and saves the mission state.
 */
package app.game;

import android.app.Activity;

import com.google.android.gms.internal.ads.Globals;
import com.mimerix.hadwxr.BELANinjaActivity;

import app.audio.Sounds;

import javax.microedition.khronos.opengles.GL10;

public final class Ticker {

    public final TextureQuad digitSprite;
    public GameScene game;
    public float posX;
    public float posY;
    public int copyLength;
    public float red;
    public float green;
    public float blue;
    public float fade;
    public float fadeStep;
    /**
     * Digit buffer shared by show and draw; after the shift, trail displays its first copyLength
     * entries.
     */
    public final int[] slots = new int[10];

    public final ScrollingRow trail;

    public float elapsed;
    public boolean active;

    public Ticker(SpriteRegions resources, Activity activity) {
        this.digitSprite = ((BELANinjaActivity) activity).frameTimer.loadQuad(resources, 381);
        this.trail = new ScrollingRow(resources, 335);
        this.active = false;
    }

    public void draw(GL10 gl) {
        if (active) {
            // Nothing is drawn while active until elapsed exceeds 500; after that fade drops by
            // fadeStep on every call, and with fadeStep 0.3 it goes 0.7, 0.4, 0.1 and ends on the
            // fourth call.
            elapsed += game.getDelta();
            if (elapsed > 500) {
                fade -= fadeStep;
                if (fade < 0) {
                    fade = 0;
                    active = false;
                    game.sendMessage(Sounds.fadeOut);

                    // The panel's flags are reset before deciding whether it has a next mission to
                    // preview.
                    PanelScene panel = game.gameOverPanel;
                    panel.flipped = false;
                    panel.selected = false;

                    int level = SpriteFactory.missionIndex;
                    if(level == 9){
                        // no next level after level 9
                        panel.compact = true;
                    }
                    if (!panel.compact) {
                        BELANinjaActivity act = (BELANinjaActivity) panel.activity;
                        AchievementId[] order = AchievementId.ORDER;

                        // Loads the next mission's preview quads from a pair of ORDER entries,
                        // using each entry's points as the sprite id: level 3 reads ORDER[8] and
                        // ORDER[9]. level still equals missionIndex here.
                        panel.lowerBody = act.frameTimer.loadQuad(panel.textures, order[(level + 1) * 2].points);
                        panel.upperBody = act.frameTimer.loadQuad(panel.textures, order[(SpriteFactory.missionIndex + 1) * 2 + 1].points);
                    }

                    // show the next stage number in the trail
                    int next = SpriteFactory.missionIndex + 1;
                    // splitDigits returns a shift, and the copy moves the entries from that shift
                    // to the front of slots, so trail gets copyLength entries starting at index 0.
                    int shift = Globals.splitDigits(slots, next);
                    System.arraycopy(slots, shift, slots, 0, slots.length - shift);
                    copyLength = slots.length - shift;
                    trail.setIndices(slots, copyLength);
                    // The finished mission's number is shown: the next mission starts now.
                    SpriteFactory.missionIndex++;
                    // Clears both goal flags for the new mission before persistState saves it.
                    SpriteFactory.firstGoalDone = SpriteFactory.secondGoalDone = false;
                    SpriteFactory.persistState(panel.activity);
                }
                gl.glPushMatrix();
                // The tint is (1, fade, fade): white at fade 1, turning red as fade nears zero;
                // trail is drawn one digitSprite width to the right.
                gl.glColor4f(1, fade, fade, 1);
                gl.glTranslatef(posX, posY, 0);
                digitSprite.draw(gl);
                gl.glTranslatef(digitSprite.width, 0, 0);
                trail.draw(gl);
                gl.glColor4f(1, 1, 1, 1);
                gl.glPopMatrix();
            }
        } else {
            gl.glPushMatrix();
            gl.glColor4f(red, green, blue, 1);
            gl.glTranslatef(posX, posY, 0);
            digitSprite.draw(gl);
            gl.glTranslatef(digitSprite.width, 0, 0);
            trail.draw(gl);
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();
        }
    }

    /**
     * Sets the resting display: inactive, fade back at 1, the current missionIndex in the trail,
     * and the tint for mode. Mode 0 is a dark tint, modes 1 and 2 are white, and any other mode
     * keeps the previous colour.
     */
    public void show(float x, float y, int mode) {
        active = false;
        fade = 1;
        posX = x;
        posY = y;
        int shift = Globals.splitDigits(slots, SpriteFactory.missionIndex + 0);
        System.arraycopy(slots, shift, slots, 0, slots.length - shift);
        copyLength = slots.length - shift;
        trail.setIndices(slots, copyLength);
        switch (mode) {
            case 0 -> {
                red = 0.03529412f;
                green = 0.1254902f;
                blue = 0.13333334f;
            }
            case 1, 2 -> {
                blue = 1;
                green = 1;
                red = 1;
            }
        }
    }
}
