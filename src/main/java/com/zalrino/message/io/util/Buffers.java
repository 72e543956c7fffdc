package com.zalrino.message.io.util;

import com.zalrino.message.io.buffer.CycleChunkBuffer;

import java.nio.ByteBuffer;


public class Buffers {

	/**
	 * Copies the readable bytes of a cyclic buffer into a fresh one of the given size, starting
	 * from the write position.
	 */
	public static CycleChunkBuffer realloc(CycleChunkBuffer b, int size) {
		CycleChunkBuffer nb = new CycleChunkBuffer(ByteBuffer.allocate(size));
		int pos = b.position();
		int remaining = b.remaining();
		int capacity = b.capacity();
		// Wraps past the end, e.g. pos 6, remaining 3, capacity 8 gives writePos 1.
		int writePos = (pos + remaining) % capacity;
		// remaining is the free space, so the readable bytes run from writePos; where they wrap
		// past the array's end they are copied in two parts.
		int length = capacity - remaining;
		int first = Math.min(length, capacity - writePos);
		nb.write(b.toArray(), writePos, first);
		nb.write(b.toArray(), 0, length - first);
		return nb;
	}

}
