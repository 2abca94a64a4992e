package app.game;

import app.assets.FrameSets;
import app.config.Layout;

public final class SpawnTimer {
  public long lastSpawnTime;
  public final GameScene game;
  public final PlayerSprite player;
  public final float minX;
  public final float maxX;
  public final AnimatedSprite animation;
  public int count;
  public float speed;
  public float offset;
  public boolean active;

  public SpawnTimer(GameScene game, SpriteRegions resources, PlayerSprite player) {
    this.game = game;
    this.player = player;
    // The X range keeps a sprite the width of region 213 fully inside: half its width in from
    // the wall margin, mirrored against the screen width.
    this.minX = Layout.margin + resources.textures[213].cellWidth / 2.0f;
    this.maxX = Layout.screenWidth - minX;
    this.animation = new AnimatedSprite(resources, FrameSets.spawnTimerFrames);
  }
}
