package app.game;

import app.config.Layout;

public final class ObstacleState {
  public final GameScene world;
  public final PlayerSprite player;
  public final float minX;
  public final float maxX;
  public int step;
  public float x;
  public float y;
  public float vx;
  public float vy;
  public long startTime;
  public long lastTime;
  public int frame;
  public boolean flipped;
  public boolean triggered;
  public int level;
  public boolean done;

  public ObstacleState(GameScene world, PlayerSprite player) {
    this.world = world;
    this.player = player;
    // X limits keep a spriteSize-wide sprite inside the area, mirrored so that minX + maxX equals
    // designHeight.
    this.minX = Layout.margin + Layout.spriteSize / 2.0f;
    this.maxX = Layout.screenWidth - minX;
  }
}
