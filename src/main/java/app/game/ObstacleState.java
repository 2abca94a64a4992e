package app.game;

import app.config.Layout;

public final class ObstacleState {
  public final GameScene game;
  public final PlayerSprite sprite;
  public final float minX;
  public final float maxX;
  public int bounces;
  public float curX;
  public float curY;
  public float startVelocity;
  public float bounceVelocity;
  public long eventStart;
  public long lastBounceTime;
  public int bounceCount;
  public boolean leftward;
  public boolean soundPending;
  public int level;
  public boolean firstFrame;

  public ObstacleState(GameScene game, PlayerSprite sprite) {
    this.game = game;
    this.sprite = sprite;
    // X limits keep a spriteSize-wide sprite inside the area, mirrored so that minX + maxX equals
    // the screen width.
    this.minX = Layout.margin + Layout.spriteSize / 2.0f;
    this.maxX = Layout.screenWidth - minX;
  }
}
