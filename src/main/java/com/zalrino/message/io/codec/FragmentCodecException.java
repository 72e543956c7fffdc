/*
 * Common base for fragment encode and decode failures; extending IOException lets callers handle
 * codec errors alongside ordinary stream I/O errors in one catch.
 */
package com.zalrino.message.io.codec;

import java.io.IOException;

public class FragmentCodecException extends IOException {
    private static final long serialVersionUID = 8584490866413231220L;

    public FragmentCodecException() {
    }

    public FragmentCodecException(String message) {
        super(message);
    }

    public FragmentCodecException(Throwable cause) {
        super(cause);
    }

    public FragmentCodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
