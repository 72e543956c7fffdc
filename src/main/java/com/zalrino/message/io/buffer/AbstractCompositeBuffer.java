/*
 * Holds the ChunkBuffer that subclasses operate on, fixed once at construction.
 */
package com.zalrino.message.io.buffer;

/**
 * 数据操作支持类
 * 
 */
public abstract class AbstractCompositeBuffer {

	/**
	 * 底层数据操作实现
	 */
	protected final ChunkBuffer chunkBuffer;

	protected AbstractCompositeBuffer(ChunkBuffer chunkBuffer) {
		this.chunkBuffer = chunkBuffer;
	}
}
