package com.zalrino.messageplatform.util;

import java.nio.charset.Charset;

/**
 * UTF-8 conversions for packet fields, and text forms of byte arrays for log lines.
 */
public final class Bytes {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Bytes() {
    }

    public static byte[] encode(String text) {
        // Null in gives null out.
        return text == null ? null : text.getBytes(UTF8);
    }

    /**
     * The bytes read as UTF-8 text, for log lines; null stays "null".
     */
    public static String encode(byte[] bytes) {
        // Unlike decode, a null array gives the text "null" rather than null, which suits string
        // concatenation.
        return bytes == null ? "null" : new String(bytes, UTF8);
    }

    public static String decode(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF8);
    }

    /**
     * The length and the text of the bytes, for log lines.
     */
    public static String format(byte[] bytes) {
        // Prefixes the byte count: the bytes of "hi" give "[2]hi".
        return bytes == null ? "null" : "[" + bytes.length + "]" + new String(bytes, UTF8);
    }
}
