/*
 * Lays out and draws the scrolling backdrop each frame from world.scrollDistance, cut to a whole
 * number and negated. The main layer moves at 1/100 of it, the bottom tiles at 1/80 and the top
 * tiles at 1/70, so each layer scrolls at its own rate. board.usesBoard picks a single SegmentPart
 * or a WrapSegment for the main layer.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

import app.config.Layout;
import app.render.Renderable;
import app.scenery.SegmentPart;

public final class ScrollingBackground implements Renderable {
  public final GameScene world;
  public final Board board;

  public ScrollingBackground(SpriteRegions resources, GameScene world) {
    this.world = world;
    this.board = new Board(resources);
  }

  @Override
  public final void drawFrame(GL10 gl) {
    float scroll = -(float) (int) world.scrollDistance;
    // E.g. scrollDistance 1234.7 gives scroll -1234 and adjustedScroll -12.34, so the layer is
    // placed from y 12.34.
    float adjustedScroll = scroll / 100;
    boolean ready = board.usesBoard;
    SegmentPart groundSegment = board.sprite;
    WrapSegment wallSegment = board.layer;
    if (ready) {
      float h = groundSegment.width;
      // Scrolling stops once the segment's far edge would come inside screenHeight and leave a
      // gap.
      if (adjustedScroll + h < Layout.screenHeight) {
        adjustedScroll = Layout.screenHeight - h;
      }
      groundSegment.offset = 0;
      groundSegment.scroll = adjustedScroll;
      groundSegment.place(-adjustedScroll, Layout.screenWidth - 80, Layout.screenHeight);
    } else {
      float h = wallSegment.period;
      if (adjustedScroll + h < Layout.screenHeight) {
        adjustedScroll = Layout.screenHeight - h;
      }
      wallSegment.offset = 0;
      wallSegment.scroll = adjustedScroll;
      wallSegment.placeSegment(-adjustedScroll, Layout.screenWidth - 80, Layout.screenHeight);
    }
    float bottomRepOffset = scroll / 80;
    board.bottomTiles.offsetY = bottomRepOffset;
    float topRepOffset = scroll / 70;
    board.topTiles.offsetY = topRepOffset;
    board.ready = true;
    // topTiles is passed to bottomTiles.rebuild, and topTiles is rebuilt only when bottomTiles is
    // visible too.
    if (board.bottomTiles.isVisible()) {
      board.bottomTiles.rebuild(board.topTiles);
      if (board.topTiles.isVisible()) {
        board.topTiles.rebuild(null);
      }
    }
    ParticleSheet groundImage = board.groundModel;
    if (board.usesBoard) {
      groundSegment.draw(gl, groundImage);
    } else {
      gl.glPushMatrix();
      gl.glTranslatef(0, 0, 0);
      gl.glTranslatef(wallSegment.offset, wallSegment.scroll, 0);
      // Bit 1 draws the first part in place; bit 2 draws the wrapped part 1019 higher, which is
      // one 1024 part less the 5 overlap that placeSegment uses.
      int wallSegmentBits = wallSegment.segment;
      if ((wallSegmentBits & 2) > 0) {
        gl.glPushMatrix();
        gl.glTranslatef(0, 1019, 0);
        wallSegment.wrapPart.draw(gl, board.wallModel);
        gl.glPopMatrix();
      }
      if ((wallSegmentBits & 1) > 0) {
        wallSegment.firstPart.draw(gl, groundImage);
      }
      gl.glPopMatrix();
    }
    if (board.ready) {
      board.bottomTiles.draw(gl, board.bottomModel);
      board.topTiles.draw(gl, board.topModel);
    }
  }

  @Override
  public final void reset() {
  }
}
