/*
 * Signals that a fragment requests a codec algorithm the decoder cannot handle; it shares the
 * FragmentCodecException base with the other codec errors.
 */
package com.zalrino.message.io.codec;

public class UnsupportedCodecException extends FragmentCodecException {
    private static final long serialVersionUID = -1623655567618568061L;

    public UnsupportedCodecException() {
    }

    public UnsupportedCodecException(String message) {
        super(message);
    }

    public UnsupportedCodecException(Throwable cause) {
        super(cause);
    }

    public UnsupportedCodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
