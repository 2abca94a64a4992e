/*
 * Writes one quad's four corners at the buffer's position and moves the position past them.
 * Texture coordinates take two floats per corner and positions take three. Callers rewind the
 * buffers themselves.
 */
package app.geometry;

import java.nio.ByteBuffer;

/**
 * Appends one quad's corners at the buffer's position, in the VertexPatterns corner order: top
 * left, bottom left, bottom right, top right.
 */
public final class QuadWriter {
    /**
     * vBottom is the v at the quad's lower edge, vTop the v at its upper edge.
     */
    public static void putTexCoords(ByteBuffer b, float u1, float vBottom, float u2, float vTop) {
        b.putFloat(u1).putFloat(vTop).putFloat(u1).putFloat(vBottom);
        b.putFloat(u2).putFloat(vBottom).putFloat(u2).putFloat(vTop);
    }

    public static void putVertices(ByteBuffer b, float x, float y, float w, float h) {
        // z is always 0. The corner order matches putTexCoords, so vertex (x, y + h) pairs with
        // (u1, vTop).
        b.putFloat(x).putFloat(y + h).putFloat(0f).putFloat(x).putFloat(y).putFloat(0f);
        b.putFloat(x + w).putFloat(y).putFloat(0f).putFloat(x + w).putFloat(y + h).putFloat(0f);
    }
}
