/*
 * Builds one textured quad from a sheet cell and draws it with the shared index buffer. Texture
 * coordinates come from the cell size relative to the texture size, and vertex positions are sized
 * to the cell; both are stored in direct buffers. drawAt centres the quad on x and can mirror it,
 * changing the current matrix. Callers wrap drawAt in push/pop.
 */
package app.game;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.util.BufferUtil;

public final class TextureQuad extends QuadBase {
    /**
     * Scratch array shared by all constructors; each constructor copies what it needs into its own
     * buffers before returning.
     */
    public static final float[] scratchUv = new float[128];
    public float width;
    public final ParticleSheet frame;
    public FloatBuffer texCoordFloats = null;
    public ByteBuffer texCoordBuf = null;
    public float height;
    public FloatBuffer vertexFloats = null;
    public ByteBuffer vertexBuf = null;

    public TextureQuad(SpriteRegions ctx, int textureIdx) {
        this.frame = ctx.textures[textureIdx];
        // 32 bytes hold 8 floats (4 uv pairs); 48 bytes hold 12 floats (4 xyz vertices).
        this.texCoordBuf = BufferUtil.allocate(32);
        this.vertexFloats = BufferUtil.asFloatBuffer(this.vertexBuf = BufferUtil.allocate(48));
        this.texCoordFloats = BufferUtil.asFloatBuffer(this.texCoordBuf);

        ParticleSheet p = frame;
        float layerWidth = p.cellWidth;
        float layerHeight = p.cellHeight;
        VertexPatterns.fillQuad(0f, layerWidth, layerHeight, p.textureWidth, p.textureHeight, scratchUv);

        this.texCoordFloats.position(0);
        this.texCoordFloats.put(scratchUv, 0, VertexPatterns.QUAD_PATTERN_LENGTH);
        this.texCoordFloats.position(0);

        this.width = p.cellWidth;
        this.height = layerHeight;
        VertexPatterns.fillTriangle(0f, this.width, this.height, scratchUv);
        this.vertexFloats.position(0);
        this.vertexFloats.put(scratchUv, 0, VertexPatterns.TRIANGLE_PATTERN_LENGTH);
        this.vertexFloats.position(0);
    }

    public void draw(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuf);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuf);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, QuadBase.indexBuffer);
    }

    /**
     * Mirroring scales x by -1 and negates x so the centre stays put. With x=100 and width 40 the
     * translation is -120, and the mirrored quad covers 80..120.
     */
    public void drawAt(GL10 gl, float x, float y, boolean flip) {
        if (flip) {
            gl.glScalef(-1f, 1f, 1f);
            x = -x;
        }
        gl.glTranslatef(x - this.width / 2f, y, 0f);
        draw(gl);
    }
}
