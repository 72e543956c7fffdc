/*
 * Holds an input stream and a content type, and can drain that stream into a byte buffer.
 */
package com.sollenex.android.foundation.b.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Body {

  protected static String charset = "UTF-8";
  private InputStream stream;
  private String contentType;

  public String getContentType() {
    return contentType;
  }

  public InputStream getInputStream() {
    return stream;
  }

  /**
   * Copies in 4096-byte chunks until read returns -1, then closes the stream even if a read
   * throws. A null stream writes nothing, and after one call the stream is closed.
   */
  public final void writeTo(ByteArrayOutputStream outputStream) throws IOException {
    InputStream stream = this.getInputStream();
    InputStream is;
    if (stream != null) {
      try {
        is = stream;
        byte[] buffer = new byte[4096];

        int len;
        while((len = is.read(buffer)) != -1) {
          outputStream.write(buffer, 0, len);
        }
      } finally {
        stream.close();
      }

    }
  }
}
