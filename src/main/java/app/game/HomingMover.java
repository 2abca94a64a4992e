package app.game;

import app.config.Layout;

public final class HomingMover {
  public boolean active;
  public boolean fired;
  public final AnimatedSprite primarySprite;
  public float shotTimer;
  public final AnimatedSprite secondarySprite;
  public final GameScene world;
  public final PlayerSprite player;
  public float startX;
  public float startY;
  public float curX;
  public float curY;
  public int shots;
  public float lastX;
  public float lastY;
  public float speed;
  public float trailLength;
  public float maxStep;
  public int startFrame;
  public int endFrame;
  public float spawnX;
  public float spawnY;
  public final float spanEnd;
  public final float leftSpan;
  public final float layoutLeft;
  public final float layoutRight;

  public HomingMover(GameScene world, SpriteRegions resources, PlayerSprite player) {
    this.world = world;
    this.player = player;
    this.primarySprite = new AnimatedSprite(resources, MoveConfig.homingPrimaryFrames);
    this.secondarySprite = new AnimatedSprite(resources, MoveConfig.homingSecondaryFrames);
    this.spanEnd = LayoutConstants.SPAN_END;
    this.leftSpan = LayoutConstants.LEFT_SPAN;
    this.layoutLeft = Layout.leftEdge;
    this.layoutRight = Layout.rightEdge;
  }

  /**
   * Moves one step toward a target given in screen space; curY is stored in world space, so
   * scrollDistance is removed first and added back at the end.
   */
  public final void moveTowards(float targetX, float targetY) {
    float dx;
    float dy;
    float distance = speed * world.gameSpeed;
    // Step length varies at random from 1x up to just under 1.67x of speed*gameSpeed.
    float variation = distance * (1 + world.random.nextFloat() / 1.5f);
    float localY = curY - world.scrollDistance;
    float diffX = Math.abs(targetX - curX);
    float diffY = Math.abs(targetY - localY);
    float toTarget = (float) Math.sqrt(diffX * diffX + diffY * diffY);

    // Within one unit of the target, the mover snaps onto it.
    if (toTarget < 1) {
      curX = targetX;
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

    float speed = world.gameSpeed;
    float newX = curX;

    // Overshooting the target on either axis snaps both coordinates onto it
    if (newX < targetX && localY < targetY) {
      if (newX + dx > targetX) {
        curX = targetX;
        localY = targetY;
      } else {
        localY += dy;
        if (localY > targetY) {
          curX = targetX;
          localY = targetY;
        } else {
          curX = newX + dx;
        }
      }
    } else if (newX < targetX && localY > targetY) {
      if (newX + dx > targetX) {
        curX = targetX;
        localY = targetY;
      } else {
        localY -= dy;
        if (localY < targetY) {
          curX = targetX;
          localY = targetY;
        } else {
          curX = newX + dx;
        }
      }
    } else if (newX > targetX && localY < targetY) {
      if (newX - dx < targetX) {
        curX = targetX;
        localY = targetY;
      } else {
        localY += dy;
        if (localY > targetY) {
          curX = targetX;
          localY = targetY;
        } else {
          curX = newX - dx;
        }
      }
    } else if (newX > targetX && localY > targetY) {
      if (newX - dx < targetX) {
        curX = targetX;
        localY = targetY;
      } else {
        localY -= dy;
        if (localY < targetY) {
          curX = targetX;
          localY = targetY;
        } else {
          curX = newX - dx;
        }
      }
    } else {
      // Reached when level with the target on either axis: fires at most five shots, one each time
      // the summed gameSpeed passes 400.
      int s = shots;
      if (s < 5) {
        shotTimer += speed;
        if (shotTimer > 400) {
          shots = s + 1;
          fired = true;
          world.boardController.shoot();
          shotTimer = 0;
        }
      }
    }
    // Convert back to world space.
    curY = localY + world.scrollDistance;
  }
}
