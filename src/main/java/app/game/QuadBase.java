/*
 * Holds the shared quad indices: six indices that split four vertices into two triangles. They sit
 * in a direct buffer that every subclass passes to glDrawElements.
 */
package app.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.util.BufferUtil;

public abstract class QuadBase {
    // Two triangles covering one quad.
    public static final short[] INDICES = { 0, 1, 3, 1, 2, 3 };
    /**
     * Two bytes per short index, so 12 bytes.
     */
    public static final ByteBuffer indexBuffer = BufferUtil.allocate(QuadBase.INDICES.length * 2);

    static {
        // GL reads the shorts in native order. Writing through a short view leaves the byte
        // buffer's own position at 0.
        QuadBase.indexBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer shorts = QuadBase.indexBuffer.asShortBuffer();
        shorts.put(QuadBase.INDICES);
        shorts.position(0);
    }
}
