/*
 * Compresses a byte array into GZIP format in memory and returns the result.
 */
package com.zalrino.message.io.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GZIPEncoder {
    public static byte[] encode(byte[] original) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(baos);
        gzip.write(original);
        // close finishes compression and writes the GZIP trailer, so the buffer is complete only
        // after this call.
        gzip.close();
        return baos.toByteArray();
    }
}
