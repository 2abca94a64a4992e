/*
 * Holds one explosion's display state. The constructor loads five frame quads and three tail quads
 * from fixed sprite-region indices. spawn() then resets scale, offset and rotation, picks a frame
 * and a tail, adds a score tied to the frame to the scene's hitScore, and centres the explosion on
 * the screen. The speed, shrink and fade constants are stored for other code, and nothing in this
 * class changes the state after spawn.
 */
package app.game;

import app.config.Layout;

public final class Explosion {
    public final TextureQuad[] tails;
    public final GameScene world;
    public final float fadeRate;
    public final TextureQuad[] frames;
    public final float speedX;
    public final float speedY;
    public final float shrinkX;
    public final float shrinkY;
    public float centerY;
    public float scaleX;
    public float startScaleY;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float centerX;
    public boolean finished;
    public boolean active;
    public float startScaleX;
    public boolean visible;
    public TextureQuad tail;
    public float spin;
    public TextureQuad sprite;

    public Explosion(SpriteRegions s, GameScene w) {
        world = w;
        SpriteFactory r = world.resources;
        // Slots are filled out of region-index order, so frames[i] follows the slot, not the
        // region number.
        frames = new TextureQuad[5];
        frames[0] = r.loadQuad(s, 119);
        frames[1] = r.loadQuad(s, 116);
        frames[2] = r.loadQuad(s, 118);
        frames[3] = r.loadQuad(s, 120);
        frames[4] = r.loadQuad(s, 117);
        tails = new TextureQuad[3];
        tails[0] = r.loadQuad(s, 122);
        tails[1] = r.loadQuad(s, 121);
        tails[2] = r.loadQuad(s, 123);
        speedX = 0.02f;
        speedY = 0.03f;
        shrinkX = 0.02f;
        shrinkY = 0.03f;
        fadeRate = 0.1f;
    }

    /**
     * c + f picks the frame and f the tail, so f must be 0..2 and c + f 0..4. Anything else throws
     * ArrayIndexOutOfBoundsException before hitScore changes, which makes the switch's zero
     * default unreachable.
     */
    public final void spawn(int c, int f) {
        visible = true;
        scaleX = 0.3f;
        startScaleX = scaleX;
        scaleY = 0.3f;
        startScaleY = scaleY;
        offsetX = 0;
        rotation = 0;
        offsetY = 0;
        finished = false;
        // The explosion starts visible but not active, and nothing here sets active again.
        active = false;

        int i = c + f;
        sprite = frames[i];
        tail = tails[f];

        // The score grows with the combined index. For example, c 1 and f 2 give index 3, which
        // selects frames[3] and tails[2] and adds 5000.
        int score = 0;
        switch (i) {
            case 0:
                score = 500;
                break;
            case 1:
                score = 1000;
                break;
            case 2:
                score = 3000;
                break;
            case 3:
                score = 5000;
                break;
            case 4:
                score = 10000;
                break;
        }
        // The score is added rather than assigned, so several spawns before hitScore is read
        // accumulate.
        world.hitScore += score;

        // The centre is read from Layout on every spawn, so a screen size change takes effect at
        // the next spawn.
        centerX = Layout.screenWidth / 2f;
        centerY = Layout.screenHeight / 2f;
    }
}
