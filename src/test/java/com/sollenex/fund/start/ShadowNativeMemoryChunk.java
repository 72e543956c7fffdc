package com.sollenex.fund.start;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Fresco's native memory (libimagepipeline), which this host lacks: the image
 * pipeline keeps downloaded bytes in these chunks before decoding. Each chunk is a Java array;
 * a pointer is the chunk's number in its high 32 bits and the offset in its low 32 bits.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    /**
     * A concurrent map, because pipeline threads allocate, copy and free at the same time.
     */
    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static long next;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        // The first chunk is 1 << 32 = 0x100000000, and its byte 5 is at 0x100000005. Offsets must
        // stay below 2^31, as they are cast to int.
        long pointer = ++next << 32;
        CHUNKS.put(pointer, new byte[size]);
        return pointer;
    }

    @Implementation
    protected static void nativeFree(long pointer) {
        // Only the chunk's base pointer removes it.
        CHUNKS.remove(pointer);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long pointer, byte[] target, int offset, int count) {
        System.arraycopy(chunk(pointer), (int) pointer, target, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long pointer, byte[] source, int offset, int count) {
        System.arraycopy(source, offset, chunk(pointer), (int) pointer, count);
    }

    @Implementation
    protected static void nativeMemcpy(long target, long source, int count) {
        System.arraycopy(chunk(source), (int) source, chunk(target), (int) target, count);
    }

    @Implementation
    protected static byte nativeReadByte(long pointer) {
        return chunk(pointer)[(int) pointer];
    }

    private static byte[] chunk(long pointer) {
        // Clears the low 32 bits, leaving the chunk's key. A freed or unknown chunk gives null.
        return CHUNKS.get(pointer & 0xffffffff00000000L);
    }
}
