/*
 * A renderable counter. reset moves nextTime toward game.getScore(), taking larger, randomly
 * jittered steps the further behind it is. It passes nextTime through Globals.splitDigits into
 * history for tailSprite, and ends the active or fading phase through game.view.completeGoal.
 * drawFrame draws headSprite without translation, then draws the tail row shifted left by half of
 * spacing times digitCount.
 */
package app.game;

import app.render.Renderable;

import com.google.android.gms.internal.ads.Globals;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class TrailEffect implements Renderable {

    public final TextureQuad headSprite;
    public final ScrollingRow tailSprite;
    public final GameScene game;
    public final int[] history = new int[10];
    public final Random random;
    public long expireTime;
    public long nextTime;
    public int validCount;
    public boolean active;
    public boolean fadingOut;
    public int sfxId;

    public TrailEffect(final SpriteRegions context, final GameScene game) {
        this.game = game;
        nextTime = 0;
        random = game.random;
        headSprite = game.resources.loadQuad(context, 330);
        tailSprite = new ScrollingRow(context, 333);

        // The final fields startX, spacing and startY are declared below but assigned here, from
        // the cell sizes of regions 330 and 333.
        startX = context.textures[330].cellWidth * 0.4903226f;
        spacing = context.textures[333].cellWidth / 10.0f;
        startY = context.textures[330].cellHeight * 0.44642857f - context.textures[333].cellHeight / 2.0f;

        active = false;
    }

    public final float startX;
    public final float spacing;
    public final float startY;

    @Override
    public void reset() {
        final long now = game.getScore();
        // The active phase ends at expireTime. The fading phase ends with completeGoal once the
        // score passes 900, or without it as soon as eventTimer.shellsOnly is false.
        if (active) {
            if (now >= expireTime) {
                game.view.completeGoal(sfxId);
                active = false;
            }
        } else if (fadingOut) {
            if (now > 900) {
                game.view.completeGoal(sfxId);
                fadingOut = false;
            } else if (!game.eventTimer.shellsOnly) {
                fadingOut = false;
            }
        }

        // Each step is smaller than the gap, so nextTime never passes now. Example: now 1200 and
        // nextTime 600 give a gap of 600, which is above 500, so the step is 50 to 58.
        if (nextTime < now) {
            if (now - nextTime > 5000) {
                nextTime += 300 + random.nextInt(47);
            } else if (now - nextTime > 1000) {
                nextTime += 100 + random.nextInt(13);
            } else if (now - nextTime > 500) {
                nextTime += 50 + random.nextInt(9);
            } else if (now - nextTime > 200) {
                nextTime += 20 + random.nextInt(7);
            } else if (now - nextTime > 100) {
                nextTime += 10 + random.nextInt(5);
            } else if (now - nextTime > 20) {
                nextTime += 2 + random.nextInt(3);
            } else {
                nextTime++;
            }
        }

        // Entries from startIdx to the end of history are the valid ones. Copying them to the
        // front lets setIndices read the first validCount entries.
        int startIdx = Globals.splitDigits(history, (int) nextTime);
        validCount = history.length - startIdx;
        System.arraycopy(history, startIdx, history, 0, validCount);
        tailSprite.setIndices(history, validCount);
    }

    public long lastStep;
    public float digitCount;

    @Override
    public void drawFrame(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(0, 0, 0);
        headSprite.draw(gl);
        gl.glPopMatrix();

        digitCount = 0;
        lastStep = nextTime;
        // digitCount ends as the number of decimal digits in nextTime minus one: 345 gives 2, and
        // anything below 10 gives 0. That count, times half of spacing, moves the row left.
        while (lastStep / 10 > 0) {
            digitCount = digitCount + 1;
            lastStep = lastStep / 10;
        }

        gl.glPushMatrix();
        gl.glTranslatef(startX - 0.5f * (spacing * digitCount), startY, 0);
        tailSprite.draw(gl);
        gl.glPopMatrix();
    }
}
