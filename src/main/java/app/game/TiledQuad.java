/*
 * A textured quad that can tile its texture. draw sets REPEAT wrapping on both axes, so
 * coordinates past the texture edge wrap around. The constructor builds the quad with repeat 1,
 * and setRepeat(n) rebuilds the buffers so that geometry and texture coordinates span n cell
 * widths. Each rebuild allocates new buffers, so buffer references taken earlier keep their old
 * data.
 */
package app.game;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.util.BufferUtil;

public final class TiledQuad extends QuadBase {
    public FloatBuffer texCoordFloats = null;
    public ByteBuffer vertexBuf = null;
    public float frameWidth;
    public final ParticleSheet frame;
    public ByteBuffer texCoordBuf = null;
    public float frameHeight;
    /**
     * buildTexCoords and buildVertices scale the vertical axis by this value, while setRepeat
     * scales the horizontal axis.
     */
    public int repeat;
    public FloatBuffer vertexFloats = null;

    public TiledQuad(SpriteRegions ctx, int idx) {
        this.frame = ctx.textures[idx];
        this.repeat = 1;
        buildTexCoords();
        buildVertices();
    }

    public void draw(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.frame.textureId);
        // Wrap mode belongs to the bound texture object, so it is set on every draw and also
        // applies to any other quad using that texture.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuf);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuf);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, QuadBase.indexBuffer);
    }

    // Repeats the texture vertically.
    public void buildTexCoords() {
        this.texCoordBuf = BufferUtil.allocate(32);
        this.texCoordFloats = BufferUtil.asFloatBuffer(this.texCoordBuf);
        float[] uv = new float[8];
        VertexPatterns.fillQuad(0f, this.frame.cellWidth, this.repeat * this.frame.textureHeight, this.frame.textureWidth, this.frame.textureHeight, uv);
        this.texCoordFloats.put(uv);
        this.texCoordFloats.position(0);
    }

    public void buildVertices() {
        this.vertexBuf = BufferUtil.allocate(48);
        this.vertexFloats = BufferUtil.asFloatBuffer(this.vertexBuf);
        this.frameWidth = this.frame.cellWidth;
        this.frameHeight = this.frame.cellHeight;
        float[] pos = new float[12];
        VertexPatterns.fillTriangle(0f, this.frameWidth, this.frameHeight * this.repeat, pos);
        this.vertexFloats.put(pos);
        this.vertexFloats.position(0);
    }

    // Rebuilds both buffers with the texture repeated horizontally.
    public void setRepeat(int n) {
        // Returns early for the same n, so calling this every frame does not reallocate. n=3 makes
        // both the vertices and the u range span three cell widths.
        if (this.repeat == n) {
            return;
        }
        this.repeat = n;
        this.texCoordBuf = BufferUtil.allocate(32);
        this.texCoordFloats = BufferUtil.asFloatBuffer(this.texCoordBuf);
        float[] uv = new float[8];
        VertexPatterns.fillQuad(0f, this.frame.cellWidth * this.repeat, this.frame.textureHeight, this.frame.textureWidth, this.frame.textureHeight, uv);
        this.texCoordFloats.put(uv);
        this.texCoordFloats.position(0);
        this.vertexBuf = BufferUtil.allocate(48);
        this.vertexFloats = BufferUtil.asFloatBuffer(this.vertexBuf);
        this.frameWidth = this.frame.cellWidth;
        this.frameHeight = this.frame.cellHeight;
        float[] pos = new float[12];
        VertexPatterns.fillTriangle(0f, this.frameWidth * this.repeat, this.frameHeight, pos);
        this.vertexFloats.put(pos);
        this.vertexFloats.position(0);
    }
}
