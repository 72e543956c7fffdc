/*
 * Decompresses a GZIP byte array completely in memory and returns the restored bytes, reading the
 * stream in 1024-byte blocks.
 */
package com.zalrino.message.io.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZIPDecoder {
    public static byte[] decode(byte[] original) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(original));
        byte[] fixedbuf = new byte[1024];
        int len = 0;
        // read returns -1 only at the end of the stream; any non-negative count is appended as it
        // arrives.
        while ((len = gzip.read(fixedbuf, 0, 1024)) != -1) {
            baos.write(fixedbuf, 0, len);
        }
        gzip.close();
        return baos.toByteArray();
    }
}
