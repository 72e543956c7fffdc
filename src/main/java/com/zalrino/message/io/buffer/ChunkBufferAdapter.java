/*
 * Wraps another ChunkBuffer and forwards each call to it unchanged, so subclasses can override
 * chosen operations. The static adjust helper moves a buffer's window forward after readIndex
 * bytes have been consumed.
 */
package com.zalrino.message.io.buffer;

import java.nio.ByteBuffer;

public class ChunkBufferAdapter extends AbstractCompositeBuffer implements ChunkBuffer {

	public static ChunkBufferAdapter wrap(ChunkBuffer delegate) {
		return new ChunkBufferAdapter(delegate);
	}

	public static void adjust(ChunkBuffer buffer, int readIndex) {
		// Shrinks remaining by the bytes consumed and advances position with wraparound at
		// capacity: position 30, capacity 32 and readIndex 5 give position 3; a readIndex of zero
		// leaves position alone.
		buffer.remaining(buffer.remaining() - readIndex);
		if (readIndex > 0) {
			buffer.position((buffer.position() + readIndex) % buffer.capacity());
		}
	}

	protected ChunkBufferAdapter(ChunkBuffer chunkBuffer) {
		super(chunkBuffer);
	}

	@Override
	public ChunkBuffer position(int newPosition) {
		// Returns the delegate, not this adapter, so any chained call continues on the wrapped
		// buffer.
		return chunkBuffer.position(newPosition);
	}

	@Override
	public int position() {
		return chunkBuffer.position();
	}

	@Override
	public ChunkBuffer remaining(int remaining) {
		return chunkBuffer.remaining(remaining);
	}

	@Override
	public int remaining() {
		return chunkBuffer.remaining();
	}

	@Override
	public int capacity() {
		return chunkBuffer.capacity();
	}

	@Override
	public ChunkBuffer clear() {
		return chunkBuffer.clear();
	}

	@Override
	public boolean isDirect() {
		return chunkBuffer.isDirect();
	}

	@Override
	public boolean hasArray() {
		return chunkBuffer.hasArray();
	}

	@Override
	public byte[] toArray() {
		return chunkBuffer.toArray();
	}

	@Override
	public ByteBuffer toByteBuffer() {
		return chunkBuffer.toByteBuffer();
	}

	@Override
	public int read(byte[] dst, int offset, int length) {
		return chunkBuffer.read(dst, offset, length);
	}

	@Override
	public int write(byte[] src, int offset, int length) {
		return chunkBuffer.write(src, offset, length);
	}
}
