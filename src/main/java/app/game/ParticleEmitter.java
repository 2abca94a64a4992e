/*
 * Runs a pool of ten particles. Each appears at a random point inside a box, waits a random delay,
 * plays every frame of one animation once at a random scale, then frees its slot to respawn on the
 * next call. init must run before drawFrame, since it sets the frames, the box and full alpha.
 * After each frame the box is moved by the values anchor returns, so new particles follow it.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

import app.audio.Sounds;
import app.render.Renderable;

public final class ParticleEmitter implements Renderable {
  public final GameScene world;
  public PositionSource anchor;
  public float particleCount;
  public int frameCount;
  public float spawnSpan;
  public float startX;
  public float maxXBase;
  public float maxYBase;
  public float baseY;
  public AnimatedSprite texture;
  public float alpha;
  public final float[][] positions = new float[10][2];
  public float minX;
  public float maxX;
  public float minY;
  public float maxY;
  public final boolean[] active = new boolean[10];
  public final int[] frameIndex = new int[10];
  public final float[] lifeSpan = new float[10];
  public final float[] age = new float[10];
  public final boolean[] finished = new boolean[10];
  public final float[] scale = new float[10];
  public final SpriteRegions resources;

  public ParticleEmitter(SpriteRegions resources, GameScene world) {
    this.world = world;
    this.resources = resources;
  }

  /**
   * When the range is wider than the texture's full size, each axis is shrunk by half that size at
   * both ends; e.g. minX 0, maxX 100 and width 40 give 20 to 80. Otherwise the range is kept as
   * given. These become the base bounds that anchor later offsets.
   */
  public final void init(int[] frames, float minX, float maxX, float minY, float maxY, PositionSource source) {
    anchor = source;
    for (int i = 0; i < active.length; i++) {
      active[i] = false;
    }
    texture = new AnimatedSprite(resources, frames);
    particleCount = 10;
    frameCount = frames.length;
    spawnSpan = frameCount * 30;
    float hw = texture.width;
    if (minX + hw < maxX) {
      hw /= 2;
      this.minX = minX + hw;
      this.maxX = maxX - hw;
    } else {
      this.minX = minX;
      this.maxX = maxX;
    }
    float hh = texture.height;
    if (minY + hh < maxY) {
      hh /= 2;
      this.minY = hh + minY;
      this.maxY = maxY - hh;
    } else {
      this.minY = minY;
      this.maxY = maxY;
    }
    startX = this.minX;
    maxXBase = this.maxX;
    maxYBase = this.maxY;
    baseY = this.minY;
    alpha = 1;
  }

  @Override
  public final void reset() {
  }

  @Override
  public final void drawFrame(GL10 gl) {
    float offsetX = anchor.getWidth();
    float offsetY = anchor.getHeight();
    for (int i = 0; i < particleCount; i++) {
      boolean isSpawn = active[i];
      // Respawn particle
      if (!isSpawn) {
        positions[i][0] = minX + world.random.nextFloat() * (maxX - minX);
        positions[i][1] = minY + world.random.nextFloat() * (maxY - minY);
        active[i] = true;
        frameIndex[i] = 0;
        // The delay is up to three quarters of spawnSpan, which is frameCount * 30; with 8 frames
        // that is up to 180 in getDelta units.
        lifeSpan[i] = world.random.nextFloat() * spawnSpan * 3 / 4;
        age[i] = 0;
        finished[i] = false;
        // Scale runs from 0.6 to just under 1.5.
        scale[i] = 0.6f + world.random.nextFloat() * 0.9f;
      }
      float dt = world.getDelta();
      float drawX = positions[i][0];
      float drawY = positions[i][1];
      // A particle is not drawn until its delay has run out
      if (!finished[i]) {
        float newAge = age[i] += dt;
        if (newAge > lifeSpan[i]) {
          finished[i] = true;
          if (alpha != 0) {
            world.sendMessage(Sounds.particleAppear);
          }
        } else {
          continue;
        }
      }
      float s = scale[i];
      AnimatedSprite tex = texture;
      tex.setFrame(frameIndex[i]);
      // The last frame is still drawn; clearing active here makes the slot respawn on the next
      // call.
      if (frameIndex[i] == frameCount - 1) {
        active[i] = false;
      }
      frameIndex[i]++;
      gl.glPushMatrix();
      gl.glTranslatef(drawX, drawY, 0);
      gl.glScalef(s, s, 1);
      gl.glTranslatef(-tex.width / 2, -tex.height / 2, 0);
      // All four channels are scaled by alpha, then reset to white so later draws are not tinted.
      gl.glColor4f(alpha, alpha, alpha, alpha);
      tex.draw(gl);
      gl.glColor4f(1, 1, 1, 1);
      gl.glPopMatrix();
    }
    minX = startX + offsetX;
    maxX = offsetX + maxXBase;
    maxY = offsetY + maxYBase;
    minY = offsetY + baseY;
  }
}
