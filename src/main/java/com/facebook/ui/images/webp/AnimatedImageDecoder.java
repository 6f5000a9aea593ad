package com.facebook.ui.images.webp;

import android.graphics.BitmapFactory;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads animated images: the size from the image header and the frame count from the WebP RIFF
 * chunks (one ANMF chunk per frame; a still image counts as one frame).
 */
public final class AnimatedImageDecoder {
  private AnimatedImageDecoder() {
  }

  /** The image in {@code bytes}, or null if they are not a decodable image. */
  public static AnimatedImage decode(byte[] bytes) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      return null;
    }
    return new AnimatedImage(bytes, options.outWidth, options.outHeight, countFrames(bytes));
  }

  public static AnimatedImage decode(InputStream in) throws IOException {
    return decode(ByteStreams.toByteArray(in));
  }

  public static AnimatedImage decode(File file) throws IOException {
    return decode(Files.toByteArray(file));
  }

  private static int countFrames(byte[] b) {
    if (b.length < 12 || !fourcc(b, 0, "RIFF") || !fourcc(b, 8, "WEBP")) {
      return 1;
    }
    int frames = 0;
    int pos = 12;
    while (pos + 8 <= b.length) {
      long size = (b[pos + 4] & 0xffL) | (b[pos + 5] & 0xffL) << 8
          | (b[pos + 6] & 0xffL) << 16 | (b[pos + 7] & 0xffL) << 24;
      if (fourcc(b, pos, "ANMF")) {
        frames++;
      }
      if (size > b.length - pos - 8) {
        break;
      }
      pos += 8 + (int) size + (int) (size & 1);
    }
    return Math.max(frames, 1);
  }

  private static boolean fourcc(byte[] b, int pos, String code) {
    for (int i = 0; i < 4; i++) {
      if (b[pos + i] != code.charAt(i)) {
        return false;
      }
    }
    return true;
  }
}
