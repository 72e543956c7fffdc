/*
 * Records once, at construction, whether ByteChecker accepts the given buffer with the value 504.
 */
package com.sollenex.fund.djbasiclib.utils.encoding;

public final class ByteValidator {
    final boolean valid;

    public ByteValidator(byte[] buf) {
        this.valid = ByteChecker.check(buf, 504);
    }
}
