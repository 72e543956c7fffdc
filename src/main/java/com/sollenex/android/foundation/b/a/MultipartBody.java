/*
 * Builds a multipart/form-data body in memory. Each addFilePart appends a delimiter, the part
 * headers and the stream's bytes to one buffer. getInputStream appends the closing delimiter once
 * and returns the buffered bytes. The boundary is fixed at construction and shared by the body and
 * getContentType.
 */
package com.sollenex.android.foundation.b.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class MultipartBody extends Body {
  private String boundary = null;
  private static final char[] BOUNDARY_CHARS =
      "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
          .toCharArray();
  private ByteArrayOutputStream content = new ByteArrayOutputStream();
  /**
   * started chooses between the opening and separating delimiters. closed stops writeEnd from
   * adding the closing delimiter twice.
   */
  boolean started = false;
  boolean closed = false;

  /**
   * Builds a boundary of 30 random characters from a 64-character set, so it is unlikely to appear
   * inside the part data.
   */
  public MultipartBody() {
    final StringBuffer buffer = new StringBuffer();
    final Random rand = new Random();
    for (int i = 0; i < 30; i++) {
      buffer.append(
          BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
    }
    boundary = buffer.toString();
  }

  @Override
  public final String getContentType() {
    // The boundary here must match the one written in the body, so it is never regenerated after
    // construction.
    return "multipart/form-data; charset=" + charset
        + "; boundary=" + boundary;
  }

  /**
   * Writes the opening delimiter for the first part and a separating delimiter before each later
   * part.
   */
  private void writeStart() {
    try {
      if (!started) {
        // Example with boundary abc: the first part starts with --abc and CRLF, each later part
        // with CRLF, --abc and CRLF, and the body ends with CRLF, --abc-- and CRLF.
        String str = "--" + boundary + "\r\n";
        content.write(str.getBytes());
      } else {
        String str = "\r\n" + "--" + boundary + "\r\n";
        content.write(str.getBytes());
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    started = true;
  }

  /**
   * Appends the closing delimiter once only and then seals the body.
   */
  private void writeEnd() {
    try {
      if (closed) {
        return;
      }
      String str = "\r\n" + "--" + boundary + "--" + "\r\n";
      content.write(str.getBytes());
    } catch (IOException e) {
      e.printStackTrace();
    }
    closed = true;
  }

  public final void addFilePart(String key, String fileName, InputStream stream) {
    writePart(key, fileName, stream, "application/octet-stream");
  }

  /**
   * Each part is preceded by its own delimiter; the closing delimiter is appended when the body is
   * read.
   */
  private void writePart(String key, String fileName, InputStream stream, String contentType) {
    writeStart();
    try {
      String ctType = "Content-Type: " + contentType + "\r\n";
      String disposition = "Content-Disposition: form-data; name=\""
          + key + "\"; filename=\"" + fileName + "\"\r\n";
      // Each part gets three header lines in this order, then a blank line before its bytes.
      content.write(disposition.getBytes());
      content.write(ctType.getBytes());
      content.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes());

      byte[] buffer = new byte[4096];
      int size = 0;
      // Copies the stream in 4096-byte chunks until end of stream. The finally block closes the
      // stream even when a read fails.
      while ((size = stream.read(buffer)) != -1) {
        content.write(buffer, 0, size);
      }

      content.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }finally {
      try {
        stream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }



  @Override
  public final InputStream getInputStream() {
    // With no part added nothing is written, so an empty body comes back with no delimiter at all.
    if (started) {
      writeEnd();
    }
    // toByteArray copies the buffer, so each call returns an independent stream.
    return new ByteArrayInputStream(content.toByteArray());
  }

}
