package app.game;

import app.config.Layout;

public final class SpawnTimer {
  public long lastSpawnTime;
  public final GameScene world;
  public final PlayerSprite player;
  public final float minX;
  public final float maxX;
  public final AnimatedSprite sprite;
  public int count;
  public float speed;
  public float offset;
  public boolean active;

  public SpawnTimer(GameScene world, SpriteRegions resources, PlayerSprite player) {
    this.world = world;
    this.player = player;
    // The X range keeps a sprite the width of region 213 fully inside: half its width in from
    // originX, mirrored against designHeight.
    this.minX = Layout.originX + resources.infos[213].width / 2.0f;
    this.maxX = Layout.designHeight - minX;
    this.sprite = new AnimatedSprite(resources, MoveConfig.spawnTimerFrames);
  }
}
