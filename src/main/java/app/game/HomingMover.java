package app.game;

import app.assets.FrameSets;
import app.config.Layout;

public final class HomingMover {
  public boolean holding;
  public boolean pendingSound;
  public final AnimatedSprite animation;
  public float slide;
  public final AnimatedSprite sweepAnimation;
  public final GameScene game;
  public final PlayerSprite sprite;
  public float entryX;
  public float entryY;
  public float x;
  public float y;
  public int stage;
  public float wp1X;
  public float wp1Y;
  public float speed;
  public float wp2X;
  public float wp2Y;
  public int tick;
  public int frameStep;
  public float wp3X;
  public float wp3Y;
  public final float midX;
  public final float targetY;
  public final float leftX;
  public final float rightX;

  public HomingMover(GameScene game, SpriteRegions resources, PlayerSprite sprite) {
    this.game = game;
    this.sprite = sprite;
    this.animation = new AnimatedSprite(resources, FrameSets.homingPrimaryFrames);
    this.sweepAnimation = new AnimatedSprite(resources, FrameSets.homingSecondaryFrames);
    this.midX = LayoutConstants.SPAN_END;
    this.targetY = LayoutConstants.LEFT_SPAN;
    this.leftX = Layout.leftEdge;
    this.rightX = Layout.rightEdge;
  }

  /**
   * Moves one step toward a target given in screen space; y is stored in world space, so
   * scrollDistance is removed first and added back at the end.
   */
  public final void moveTowards(float targetX, float targetY) {
    float dx;
    float dy;
    float distance = speed * game.getDelta();
    // Step length varies at random from 1x up to just under 1.67x of speed*delta.
    float variation = distance * (1 + game.random.nextFloat() / 1.5f);
    float localY = y - game.scrollDistance;
    float diffX = Math.abs(targetX - x);
    float diffY = Math.abs(targetY - localY);
    float toTarget = (float) Math.sqrt(diffX * diffX + diffY * diffY);

    // Within one unit of the target, the mover snaps onto it.
    if (toTarget < 1) {
      x = targetX;
      localY = targetY;
      dx = 0;
      dy = 0;
    } else {
      // The floor keeps the later division by diffX finite when the target is straight above or
      // below.
      if (diffX < 0.001f) diffX = 0.001f;
      if (diffY < 0.001f) diffY = 0.001f;
      float len = (float) Math.sqrt(diffX * diffX + diffY * diffY);
      // Splits the step by direction, e.g. variation 5, diffX 3, diffY 4 gives len 5, dx 3, dy 4.
      float stepX = variation * diffX / len;
      dy = stepX / diffX * diffY;
      dx = stepX;
    }

    float delta = game.getDelta();
    float newX = x;

    // Overshooting the target on either axis snaps both coordinates onto it
    if (newX < targetX && localY < targetY) {
      if (newX + dx > targetX) {
        x = targetX;
        localY = targetY;
      } else {
        localY += dy;
        if (localY > targetY) {
          x = targetX;
          localY = targetY;
        } else {
          x = newX + dx;
        }
      }
    } else if (newX < targetX && localY > targetY) {
      if (newX + dx > targetX) {
        x = targetX;
        localY = targetY;
      } else {
        localY -= dy;
        if (localY < targetY) {
          x = targetX;
          localY = targetY;
        } else {
          x = newX + dx;
        }
      }
    } else if (newX > targetX && localY < targetY) {
      if (newX - dx < targetX) {
        x = targetX;
        localY = targetY;
      } else {
        localY += dy;
        if (localY > targetY) {
          x = targetX;
          localY = targetY;
        } else {
          x = newX - dx;
        }
      }
    } else if (newX > targetX && localY > targetY) {
      if (newX - dx < targetX) {
        x = targetX;
        localY = targetY;
      } else {
        localY -= dy;
        if (localY < targetY) {
          x = targetX;
          localY = targetY;
        } else {
          x = newX - dx;
        }
      }
    } else {
      // Reached when level with the target on either axis: advances stage at most five times, once
      // each time the summed delta passes 400, and lets the player strike the boss again.
      int s = stage;
      if (s < 5) {
        slide += delta;
        if (slide > 400) {
          stage = s + 1;
          pendingSound = true;
          game.boardController.syncPhase();
          slide = 0;
        }
      }
    }
    // Convert back to world space.
    y = localY + game.scrollDistance;
  }
}
