package com.facebook.imagepipeline.nativecode;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import com.facebook.common.internal.DoNotStrip;
import com.facebook.common.internal.Preconditions;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * WebP transcoder.
 */
@DoNotStrip
public class WebpTranscoder {

  /**
   * Computed once when the class loads; a(ImageFormat) reads it for every non-simple WebP format,
   * so the probe below never runs twice.
   */
  private static final boolean extendedWebpSupported;

  static {
    // The native library has to be loaded before either native transcode method can be called;
    // doing it in the static block ties it to first use of the class.
    ImagePipelineNativeLoader.load();
    boolean extendedSupported = false;
    // Below API 17 extended support stays false, so only simple WebP can be reported as supported
    // there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // On API 17 extended WebP counts as supported only if this small
        // lossless webp decodes to a (1, 1) bitmap.
        byte[] LOSSLESS_WEBP_1PX =
            Base64.decode(
                "UklGRkoAAABXRUJQVlA4WAoAAAAQAAAAAAAAAAAAQUxQSAwAAAARBxAR/Q9ERP8DAABWUDggGAAAABQBAJ0BKgEAAQAAAP4AAA3AAP7mtQAAAA==",
                0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no bitmap is allocated; the outcome is read from outWidth
        // and outHeight alone.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(LOSSLESS_WEBP_1PX, 0, LOSSLESS_WEBP_1PX.length, options);
        // If decoding fails, the output size never becomes 1 by 1, so any failure counts as no
        // support.
        extendedSupported = (options.outHeight == 1) && (options.outWidth == 1);
      } else {
        extendedSupported = true;
      }
    }
    extendedWebpSupported = extendedSupported;
  }

  /**
   * Reports whether the platform decoder can handle the given WebP variant; animated WebP always
   * gives false, and a non-WebP format fails the argument check.
   */
  public static boolean a(ImageFormat format) {
    boolean basicWebpSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    // Fresco's ImageFormat is no enum any more: the WebP kinds are DefaultImageFormats constants.
    if (format == DefaultImageFormats.WEBP_SIMPLE) {
        return basicWebpSupported;
    } else if (format == DefaultImageFormats.WEBP_LOSSLESS) {
        return extendedWebpSupported;
    } else if (format == DefaultImageFormats.WEBP_EXTENDED) {
        return extendedWebpSupported;
    } else if (format == DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA) {
        return extendedWebpSupported;
    } else if (format == DefaultImageFormats.WEBP_ANIMATED) {
        return false;
    } else {
        // Throws for any format not listed; the return below only satisfies the compiler.
        Preconditions.checkArgument(false);
        return false;
    }
  }

  /**
   * Transcodes webp to png.
   *
   * @param inputStream the InputStream for the webp image
   * @param outputStream the OutputStream for the png image.
   */
  public static void transcodeWebpToPng(
      final InputStream inputStream, final OutputStream outputStream) {
    // Null streams are rejected here, before they can reach native code.
    nativeTranscodeWebpToPng(Preconditions.checkNotNull(inputStream), Preconditions.checkNotNull(outputStream));
  }

  /**
   * Transcodes webp to jpeg.
   *
   * @param inputStream the InputStream for the webp image
   * @param outputStream the OutputStream for the jpeg image.
   */
  public static void transcodeWebpToJpeg(
      final InputStream inputStream, final OutputStream outputStream) {
    // fixed JPEG quality of 80
    nativeTranscodeWebpToJpeg(Preconditions.checkNotNull(inputStream), Preconditions.checkNotNull(outputStream), 80);
  }

  /**
   * Transcode a WebP input into a PNG
   *
   * @param inputStream the InputStream for the webp image
   * @param outputStream the OutputStream for the PNG image
   */
  @DoNotStrip
  private static native void nativeTranscodeWebpToPng(
      final InputStream inputStream, final OutputStream outputStream);

  /**
   * Transcode a WebP input into a JPEG
   *
   * @param inputStream the InputStream for the webp image
   * @param outputStream the OutputStream for the JPEG image
   * @param quality JPEG compression quality
   */
  @DoNotStrip
  private static native void nativeTranscodeWebpToJpeg(
      final InputStream inputStream, final OutputStream outputStream, final int quality);
}
