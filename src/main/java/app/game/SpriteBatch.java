/*
 * Builds and draws one textured strip of ten quads described by a boundaries array. Its vertex,
 * texture-coordinate and index buffers are allocated once in the constructor and reused. rebuild()
 * rewrites the quads: with no visible neighbour each quad spans from 0 up to its height. Otherwise
 * each quad starts at the matching edge of the given batch, shifted by that batch's offsetY, and
 * fully covered quads are dropped. draw() translates by offsetY and issues the indexed triangles,
 * but skips the batch once offsetY plus regionHeight is no longer positive.
 */
package app.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.util.BufferUtil;
import app.texture.TextureRegion;
import app.geometry.QuadWriter;

public final class SpriteBatch {
    public final float regionHeight;
    /**
     * The array holds eight floats per quad for ten quads. Slot 0 is the left x, slot 1 the top y
     * and slot 2 the right x. Slot 5 is the edge read when this batch is passed to another batch's
     * rebuild.
     */
    public final float[] boundaries;
    public int indexCount;
    public ByteBuffer indexBuffer;
    public ByteBuffer texCoordBuffer;
    public ByteBuffer vertexBuffer;
    public float offsetY;
    public final TextureRegion region;

    public SpriteBatch(float y[], TextureRegion t) {
        indexCount = 0;
        indexBuffer = null;
        texCoordBuffer = null;
        vertexBuffer = null;
        boundaries = y;
        regionHeight = t.height;
        region = t;

        int vertices = 10 * 8;
        vertexBuffer = BufferUtil.allocate(vertices * 2 * 3);
        texCoordBuffer = BufferUtil.allocate(vertices * 2 * 2);
        int indices = 10 * 6 * 2;
        indexBuffer = BufferUtil.allocate(indices * 2);

        // The pattern 0,1,3 and 1,2,3 splits each four-vertex quad into two triangles. The loop
        // shifts it by 4 per quad, so quad 2 uses 8,9,11,9,10,11.
        short v[] = new short[6];
        v[1] = 1;
        v[2] = 3;
        v[3] = 1;
        v[4] = 2;
        v[5] = 3;
        // Native order has to be set before asShortBuffer so that GL reads the shorts as they were
        // written.
        indexBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer indexShorts = indexBuffer.asShortBuffer();
        for (short i = 0, firstVertex = 0; i < 10; i++) {
            for (short sh : v) {
                indexShorts.put((short) (sh + firstVertex));
            }
            firstVertex = (short) (firstVertex + 4);
        }
        indexShorts.position(0);
        indexBuffer.position(0);
    }

    public final void draw(GL10 gl, ParticleSheet p) {
        if (!isVisible()) {
            return;
        }
        gl.glPushMatrix();
        gl.glTranslatef(0, offsetY, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, p.textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        // indexCount, set by rebuild, limits drawing to the quads actually written. Before the
        // first rebuild it is 0, so nothing is drawn.
        gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        gl.glPopMatrix();
    }

    public final boolean isVisible() {
        return offsetY + regionHeight > 0;
    }

    public final void rebuild(SpriteBatch m) {

        ByteBuffer vertices = vertexBuffer;
        vertices.position(0);
        ByteBuffer uv = texCoordBuffer;
        uv.position(0);
        ByteBuffer indices = indexBuffer;
        indices.position(0);

        float x, y, w, h;
        int index = 0;
        TextureRegion t = region;

        // With a null or hidden neighbour, all ten quads run from y 0 to their slot-1 height, and
        // 60 indices are drawn.
        if (m == null || !m.isVisible()) {
            for (int i = 0; i < 10 * 8; i += 8) {
                x = boundaries[i];
                w = boundaries[i + 2] - boundaries[i];
                h = boundaries[i + 1];
                // Texture v is measured down from the region's top edge (t.y + t.height), so
                // vertex y and texture v run in opposite directions.
                float top = t.y + t.height;
                QuadWriter.putTexCoords(uv, (x + t.x) / t.size.width, (top - 0f) / t.size.height,
                        (x + w + t.x) / t.size.width, (top - (0f + h)) / t.size.height);
                QuadWriter.putVertices(vertices, x, 0f, w, h);
            }
            index = 10 * 6;
        } else {
            // Each quad starts where the visible batch below it ends; quads fully covered are skipped.
            for (int i = 0; i < 10 * 8; i += 8) {
                // Writes are sequential and index counts only the quads written, so skipped quads
                // leave no gap. For example, a neighbour edge of 40 with offsetY -10 gives 30: a
                // quad with top 50 spans 30 to 50 (h 20), and one with top 25 is skipped.
                if (m.boundaries[i + 1 + 4] + m.offsetY > boundaries[i + 1]) {
                    continue;
                }
                float startY = m.boundaries[i + 1 + 4] + m.offsetY;
                // The clamp keeps a neighbour that has scrolled below the origin from stretching a
                // quad under y 0.
                if (startY < 0) {
                    startY = 0;
                }
                x = boundaries[i];
                y = boundaries[i + 1];
                w = boundaries[i + 2] - boundaries[i];
                h = y - startY;
                float top = t.y + t.height;
                QuadWriter.putTexCoords(uv, (x + t.x) / t.size.width, (top - startY) / t.size.height,
                        (x + w + t.x) / t.size.width, (top - (startY + h)) / t.size.height);
                QuadWriter.putVertices(vertices, x, startY, w, h);
                index += 6;
            }
        }
        indexCount = (short) index;

        vertices.position(0);
        uv.position(0);
        indices.position(0);
    }
}
