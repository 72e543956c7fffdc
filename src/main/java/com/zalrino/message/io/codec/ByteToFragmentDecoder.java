package com.zalrino.message.io.codec;

import com.zalrino.message.io.Fragment;
import com.zalrino.message.io.Protocol;
import com.zalrino.message.io.buffer.CycleChunkBuffer;

/**
 * Makes Fragment from bytes.<br>
 * Returns null when not enough bytes length.
 * 
 * @see Fragment
 */
public class ByteToFragmentDecoder {
    /**
     * Creates the Fragment and removes bytes from buffer.<br>
     * Returns null when not enough bytes length.
     * 
     * @param bb the source buffer
     * @return the {@link Fragment}
     * @throws CorruptedFragmentException the corrupted fragment is detected in
     *             parsing
     * @throws UnsupportedCodecException unsupported codec algorithm is used in
     *             the fragment
     */
    public static Fragment decode(CycleChunkBuffer bb) throws CorruptedFragmentException,
            UnsupportedCodecException {
        // decode one fragment
        int actual = bb.capacity() - bb.remaining();
        // Fewer than 12 stored bytes cannot hold a header, so nothing is consumed and null is
        // returned.
        if (actual >= 12) {
            long fragmentLength = 0;
            byte[] header = new byte[12];
            int current = bb.remaining();
            int position = bb.position();
            bb.read(header, 0, 12);
            // Putting back remaining and position turns the header read into a peek, so no bytes
            // are consumed until the whole fragment is present.
            bb.remaining(current);
            bb.position(position);
            fragmentLength = Protocol.ofUnsignedInt(header, 8);
            // The length counts the header. A fragment larger than the buffer could never arrive
            // in full, and this check also keeps the int cast below in range.
            if (fragmentLength < 12 || fragmentLength > bb.capacity()) {
                throw new CorruptedFragmentException();
            }
            int fragment = (int) fragmentLength;
            if (actual >= fragment) {
                // OK expected byte length
                // get the fragment offset
                int capacity = bb.capacity();
                int offset = (position + current) % capacity;
                // Decoding in place needs a backing array and a fragment that does not wrap past
                // the end.
                if (bb.hasArray() && (offset + fragmentLength) <= capacity) {
                    Fragment f = FragmentDecoder.decode(bb.toArray(), offset);
                    // Whole bytes in this cycle.
                    bb.remaining((int) (current + fragmentLength));
                    return f;
                } else {
                    // did copy
                    byte[] fbyte = new byte[fragment];
                    bb.read(fbyte, 0, fragment);
                    return FragmentDecoder.decode(fbyte, 0);
                }
            }
            // left place which is given to next read().
        }
        return null;
    }
}
