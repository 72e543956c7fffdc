/*
 * Turns a Volley response's bytes into a String. It first gunzips them when Content-Encoding is
 * exactly "gzip", then decodes using the charset named in Content-Type, or UTF-8 when none is
 * named. IO failures while decompressing become Volley's ParseError. An unknown charset name
 * surfaces as UnsupportedEncodingException.
 */
package com.sollenex.fund.commonlib.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class ResponseBodyDecoder {

    final static class CharsetParser extends HttpHeaderParser {

        /**
         * Only parameters after the first ';' are checked, and the match is case-sensitive. For
         * example, "application/json; charset=GBK" yields GBK, while "Charset=GBK" is skipped and
         * gives UTF-8.
         */
        public static String parseCharset(Map<String, String> headers) {
            String contentType = headers.get("Content-Type");
            if (contentType != null) {
                String[] params = contentType.split(";");
                for (int i = 1; i < params.length; i++) {
                    String[] pair = params[i].trim().split("=");
                    if (pair.length == 2 && pair[0].equals("charset")) return pair[1];
                }
            }
            return "UTF-8";
        }
    }

    public static String decodeBody(NetworkResponse response) throws ParseError, UnsupportedEncodingException {
        String contentEncoding = response.headers.get("Content-Encoding");
        if (contentEncoding != null && contentEncoding.equals("gzip")) {
            StringBuilder sb = new StringBuilder();
            try {
                GZIPInputStream gZIPInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
                InputStreamReader isr = new InputStreamReader(gZIPInputStream, CharsetParser.parseCharset(response.headers));
                BufferedReader reader = new BufferedReader(isr);
                String line;
                // readLine strips line breaks, so a multi-line body comes back joined without
                // them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                isr.close();
                reader.close();
                gZIPInputStream.close();
                return sb.toString();
            } catch (IOException e) {
                throw new ParseError();
            }
        }
        // Bodies that are not gzipped are decoded in one step with the same charset rule.
        return new String(response.data, CharsetParser.parseCharset(response.headers));
    }
}
