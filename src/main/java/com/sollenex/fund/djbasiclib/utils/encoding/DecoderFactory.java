/*
 * Builds Decoder instances for a named charset, falling back to the platform default when the name
 * is null or unsupported. Each CharsetStringDecoder is also told whether the chosen charset is
 * UTF-8.
 */
package com.sollenex.fund.djbasiclib.utils.encoding;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;

public abstract class DecoderFactory {
    /**
     * Created when the class initializes; "UTF8" is a standard alias of UTF-8, so this decoder
     * uses UTF-8.
     */
    static final Decoder UTF8_DECODER = forCharset("UTF8");

    public static Decoder forCharset(String charset) {
        Charset c = Charset.defaultCharset();
        if (charset != null) {
            try {
                c = Charset.forName(charset);
            } catch (UnsupportedCharsetException e) {
                // Ignore
            }
        }
        String encodingName = c.name();
        if (encodingName == null) {
            encodingName = Charset.defaultCharset().name();
        }
        boolean isUtf8Charset = false;
        // Matches the canonical name or any alias of UTF8, ignoring case, so "utf8" and "UTF-8"
        // both count as UTF-8.
        if (CharsetConstants.UTF8.name().equalsIgnoreCase(encodingName)) {
            isUtf8Charset = true;
        } else {
            Iterator<String> it = CharsetConstants.UTF8.aliases().iterator();
            while (it.hasNext()) {
                if (it.next().equalsIgnoreCase(encodingName)) {
                    isUtf8Charset = true;
                    break;
                }
            }
        }
        return new CharsetStringDecoder(c, isUtf8Charset);
    }
}
