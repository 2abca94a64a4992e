/*
 * Hands out direct byte buffers of exactly the requested size in native byte order, and float
 * views over them, so writes through either view show in both.
 */
package app.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Direct buffers in native byte order, as GL reads them.
 */
public final class BufferUtil {
    public static ByteBuffer allocate(int bytes) {
        return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
    }

    /**
     * A float view sharing the buffer's memory.
     */
    public static FloatBuffer asFloatBuffer(ByteBuffer b) {
        return b.asFloatBuffer();
    }
}
