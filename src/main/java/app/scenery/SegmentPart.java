/*
 * A background strip with its own texture-coordinate and vertex buffers. place fills those buffers
 * with one quad and rewinds them. draw then renders that quad at (offset, scroll) with the sheet's
 * texture and the shared quad index buffer. place must run before the first draw, or the buffers
 * hold only zeros.
 */
package app.scenery;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.game.ParticleSheet;
import app.game.QuadBase;
import app.geometry.QuadWriter;
import app.texture.TextureRegion;
import app.util.BufferUtil;

/**
 * One strip of a background image, width units long along the scroll axis.
 */
public final class SegmentPart extends Segment {
  public final TextureRegion region;
  public final float width;
  /**
   * 32 bytes hold four u, v pairs; 48 bytes hold four x, y, z corners.
   */
  public final ByteBuffer texCoords = BufferUtil.allocate(32);
  public final ByteBuffer vertices = BufferUtil.allocate(48);

  public SegmentPart(TextureRegion region) {
    this.region = region;
    // The strip's length is the region's height in image rows.
    this.width = region.height;
  }

  /**
   * Shows image rows y to y + h, counted from the image's bottom, at the same y, w units wide and
   * centred on the 480-unit screen width like the tile batches.
   */
  public final void place(float y, float w, float h) {
    // Centres the quad on the screen width. For example, w 400 gives x 40, so the quad spans 40 to
    // 440.
    float x = (480 - w) / 2;
    // v is counted down from the region's top, so screen row y reads image row top - y and the
    // image appears upright with y growing upward.
    float top = region.y + region.height;
    texCoords.position(0);
    vertices.position(0);
    QuadWriter.putTexCoords(texCoords, (x + region.x) / region.size.width, (top - y) / region.size.height,
        (x + w + region.x) / region.size.width, (top - (y + h)) / region.size.height);
    QuadWriter.putVertices(vertices, x, y, w, h);
    // The buffers are rewound after writing so that draw's pointers start at the first float.
    texCoords.position(0);
    vertices.position(0);
  }

  public final void draw(GL10 gl, ParticleSheet sheet) {
    gl.glPushMatrix();
    gl.glTranslatef(offset, scroll, 0);
    gl.glBindTexture(GL10.GL_TEXTURE_2D, sheet.textureId);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
    gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, QuadBase.indexBuffer);
    gl.glPopMatrix();
  }
}
