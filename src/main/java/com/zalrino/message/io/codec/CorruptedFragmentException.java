/*
 * Signals that a fragment's bytes failed validation while being parsed; as a
 * FragmentCodecException it can be caught as an IOException or with the other codec errors.
 */
package com.zalrino.message.io.codec;

public class CorruptedFragmentException extends FragmentCodecException {
    private static final long serialVersionUID = 8011103886033203515L;

    public CorruptedFragmentException() {
    }

    public CorruptedFragmentException(String message) {
        super(message);
    }

    public CorruptedFragmentException(Throwable cause) {
        super(cause);
    }

    public CorruptedFragmentException(String message, Throwable cause) {
        super(message, cause);
    }
}
