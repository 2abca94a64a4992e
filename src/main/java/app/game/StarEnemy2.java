/*
 * A lethal star enemy worth 300 points, placed in world space at positionX across and spawnTime
 * up, the bottom of its sprite. reset starts its animation once scrolling comes within
 * spawnDistance of spawnTime, then steps it one frame per call up to frame 11. drawFrame turns the
 * world height into a screen height. getState and setBounds report visibility and a hit box in
 * world units.
 */
package app.game;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

import app.assets.FrameSets;
import app.audio.Sounds;
import app.config.Layout;
import app.media.Layer;

public final class StarEnemy2 implements Enemy {
  public final AnimatedSprite sprite;
  public final float spawnDistance;
  public final GameScene world;
  public final float screenWidth;
  public final float screenHeight;
  public final float minX;
  public final float maxX;
  public boolean active;
  public int frameIndex;
  public float positionX;
  public final float spriteHeight;
  public final float inset;
  public boolean facingLeft;
  public long spawnTime;
  public int state;

  public StarEnemy2(SpriteRegions resources, GameScene world) {
    this.sprite = new AnimatedSprite(resources, FrameSets.badguyStarFrames);
    this.spawnDistance = 600 * 0.4f + Layout.speedBase;
    this.world = world;
    this.screenWidth = Layout.screenWidth;
    this.screenHeight = Layout.screenHeight;
    // The X limits let the sprite overhang the margin by 0.23529412 of its width, mirrored so that
    // minX + maxX equals screenWidth.
    this.minX = Layout.margin + sprite.width / 2 - 0.23529412f * sprite.width;
    this.maxX = screenWidth - minX;
    this.spriteHeight = sprite.height;
    this.inset = sprite.width * 0.3493976f;
  }

  @Override
  public final Layer getSpriteInfo() {
    return Sounds.badguyStar;
  }

  @Override
  public final int getScore() {
    return 300;
  }

  @Override
  public final float getX() {
    return positionX;
  }

  /**
   * Returns 0 while any part of the sprite is in view, -1 once it is out of view with its bottom
   * below the top of the view, and 1 while it is still above.
   */
  @Override
  public final int getState() {
    if (positionX - sprite.width / 2 < screenWidth && positionX + sprite.width / 2 > 0
        && spawnTime + sprite.height > world.scrollDistance && spawnTime < world.scrollDistance + screenHeight) {
      return 0;
    }
    return spawnTime < world.scrollDistance + screenHeight ? -1 : 1;
  }

  @Override
  public final void reset() {
    if (state != 11) {
      int frame = 0;
      if (!active) {
        if (world.scrollDistance > spawnTime - spawnDistance) {
          active = true;
          frameIndex = (int) (world.getElapsed() / 50);
        }
      } else {
        // frameIndex catches up with elapsed / 50 by one step per call, and state counts the
        // frames shown, stopping at 11, where reset no longer changes the frame.
        if (frameIndex < (int) (world.getElapsed() / 50) && state < 11) {
          frameIndex++;
          state++;
        }
        frame = state;
      }
      sprite.setFrame(frame);
    }
  }

  @Override
  public final void drawFrame(GL10 gl) {
    float dist = world.scrollDistance;
    // E.g. scrollDistance 1000, screenHeight 800 and spawnTime 1500 give screenYf 300, so the
    // sprite is drawn at y 500, which is spawnTime minus scrollDistance.
    float screenYf = (screenHeight + dist) - spawnTime;
    if (screenYf < 0 || screenYf - spriteHeight > screenHeight) {
      return;
    }
    gl.glPushMatrix();
    sprite.drawAt(gl, positionX, screenHeight - screenYf, !facingLeft);
    gl.glPopMatrix();
  }

  @Override
  public final StarType getType() {
    return StarType.Badguystar;
  }

  @Override
  public final boolean isLethal() {
    return true;
  }

  @Override
  public final float getCenterY() {
    return spawnTime + sprite.height / 2;
  }

  @Override
  public final void setBounds(RectF r) {
    // The hit box drops inset, about 35% of the width, from the side that facingLeft selects; top
    // is spawnTime plus the sprite height and bottom is spawnTime.
    if (facingLeft) {
      r.left = positionX - sprite.width / 2;
      r.right = positionX + sprite.width / 2 - inset;
    } else {
      r.left = positionX - sprite.width / 2 + inset;
      r.right = positionX + sprite.width / 2;
    }
    r.top = spawnTime + sprite.height;
    r.bottom = spawnTime;
  }

  @Override
  public final float getBottom() {
    return spawnTime + spriteHeight;
  }
}
