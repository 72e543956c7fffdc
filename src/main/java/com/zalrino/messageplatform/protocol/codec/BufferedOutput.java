/*
 * Byte buffer whose write position, logicalCount, can sit apart from the ByteArrayOutputStream
 * fill level count, so earlier bytes can be overwritten in place. A write below count overwrites
 * up to count and appends the rest. A write past count first pads the gap with zero bytes.
 * toByteArray and writeTo cut the content at the write position.
 */
package com.zalrino.messageplatform.protocol.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BufferedOutput extends ByteArrayOutputStream {

    // write position; may lag behind count, in which case writes overwrite existing bytes
    protected int logicalCount = 0;

    public BufferedOutput() {
        super(1024);
    }

    public final int getLogicalCount() {
        return logicalCount;
    }

    @Override
    public final synchronized void write(final byte[] buf) {
        this.write(buf, 0, buf.length);
    }

    @Override
    public final synchronized void write(final byte[] buf, int off, int len) {
        if (logicalCount > count) {
            final byte[] newBuf = new byte[logicalCount - count];
            super.write(newBuf, 0, newBuf.length);
            logicalCount = count;
        } else if (logicalCount < count) {
            // Example: with count 10 and logicalCount 6, writing 8 bytes overwrites positions 6 to
            // 9, then appends 4, leaving both at 14.
            final int chunk = Math.min(count - logicalCount, len);
            System.arraycopy(buf, off, this.buf, logicalCount, chunk);
            logicalCount += chunk;
            off += chunk;
            len -= chunk;
        }
        super.write(buf, off, len);
        logicalCount += len;
    }

    @Override
    public final synchronized void write(final int b) {
        if (logicalCount > count) {
            final byte[] newBuf = new byte[logicalCount - count];
            super.write(newBuf, 0, newBuf.length);
            logicalCount = count;
        }
        if (count > logicalCount) {
            buf[logicalCount++] = (byte)b;
            return;
        }
        super.write(b);
        logicalCount += 1;
    }

    @Override
    public synchronized void reset() {
        super.reset();
        logicalCount = 0;
    }

    @Override
    public synchronized byte[] toByteArray() {
        // Truncating count here lasts: bytes past the write position are also gone from any later
        // output.
        count = logicalCount;
        return super.toByteArray();
    }

    @Override
    public synchronized void writeTo(final OutputStream out) throws IOException {
        count = logicalCount;
        super.writeTo(out);
    }
}
