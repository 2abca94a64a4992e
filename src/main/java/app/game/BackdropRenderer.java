/*
 * Draws one backdrop quad shifted down by the world's scroll distance, so it moves with the world,
 * and skips it once scrolling has passed the quad's full height.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

import app.render.Renderable;

public final class BackdropRenderer implements Renderable {
  public final GameScene world;
  public final TextureQuad layer;
  public BackdropRenderer(SpriteRegions resources, GameScene world) {
    this.layer = world.resources.loadQuad(resources, 41);
    this.world = world;
  }
  @Override
  public final void drawFrame(GL10 gl) {
    if (world.scrollDistance < layer.height) {
      gl.glPushMatrix();
      gl.glTranslatef(0, -world.scrollDistance, 0);
      layer.draw(gl);
      gl.glPopMatrix();
    }
  }
  @Override
  public final void reset() {
  }
}
