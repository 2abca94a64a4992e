/*
 * Draws a sprite animation that moves in a straight line after a start delay. start() resets
 * position, timing and frame tables. Each drawFrame call advances the effect's own clock by the
 * scene's frame time, moves the sprite from its base point, picks a frame from the start, middle
 * or end table, and draws it centred on (x, y). Once the active time reaches duration it sets
 * finished and stops drawing, and reset does nothing.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

import app.render.Renderable;

public final class AnimatedEffect implements Renderable {

    public float baseX;
    public final SpriteRegions textures;
    public float x;
    public float y;
    public float baseY;
    public float duration;
    public float stepY;
    public float startTime;
    public float elapsed;

    public int[] startFrames = new int[3];
    public float stepX;
    public int[] midFrames = new int[1];
    public int[] endFrames = new int[3];
    public float frameTime;
    public final GameScene world;
    public TextureQuad sprite;
    public boolean finished;

    public AnimatedEffect(SpriteRegions s, GameScene w) {
        textures = s;
        world = w;
    }

    public final void start(float ax, float ay, float st, float du,
            float sx, float sy, StarType type) {
        x = ax;
        baseX = x;
        y = ay;
        baseY = y;
        stepX = sx;
        stepY = sy;
        startTime = st;
        duration = du;
        elapsed = 0;

        finished = false;

        // A null type keeps whatever frame tables the effect already holds, from an earlier start
        // or from construction.
        if (type == null) {
            return;
        }
        startFrames = type.frames;
        endFrames = type.reverseFrames;
        midFrames = type.idleFrames;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void drawFrame(GL10 gl) {
        // The scene's fixed rate is used when frameReady is set, otherwise its measured delta.
        frameTime = world.frameReady ? world.rate : world.getDelta();
        elapsed += frameTime;
        // Nothing is drawn until elapsed passes startTime. For example, startTime 200 with a frame
        // time of 16 first draws on the thirteenth call, at elapsed 208.
        if (startTime >= elapsed) {
            return;
        }
        if (elapsed - startTime >= duration) {
            finished = true;
            return;
        }
        x = baseX + (elapsed - startTime) * stepX;
        y = baseY + (elapsed - startTime) * stepY;
        // The first 80 active units use startFrames, the last 100 before duration use endFrames,
        // and the rest use midFrames. Frames cycle every 30 units of scene time, wrapped by the
        // table length. With a duration under 180 the two ranges overlap, and the start table
        // wins.
        if (elapsed - startTime < 80) {
            sprite = world.resources.loadQuad(textures, startFrames[(int) ((world.getElapsed() / 30) % startFrames.length)]);
        } else if (elapsed - startTime > duration - 100) {
            sprite = world.resources.loadQuad(textures, endFrames[(int) ((world.getElapsed() / 30) % endFrames.length)]);
        } else {
            sprite = world.resources.loadQuad(textures, midFrames[(int) ((world.getElapsed() / 30) % midFrames.length)]);
        }
        if (sprite == null) {
            return;
        }
        gl.glPushMatrix();
        // Shifting by half the sprite size puts its centre on (x, y).
        gl.glTranslatef(x - sprite.width / 2f, y - sprite.height / 2f, 0.0f);
        sprite.draw(gl);
        gl.glPopMatrix();
    }
}
