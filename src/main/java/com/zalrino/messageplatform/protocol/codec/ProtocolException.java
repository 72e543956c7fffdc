/*
 * IOException for malformed protocol data, such as an unknown packet type or a negative length.
 */
package com.zalrino.messageplatform.protocol.codec;

import java.io.IOException;

public final class ProtocolException extends IOException {
    public ProtocolException() {}

    public ProtocolException(final String s) {
        super(s);
    }
}
