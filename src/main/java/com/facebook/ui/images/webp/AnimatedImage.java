/*
 * Holds an encoded animated image with its size and frame count. Each getDrawable call decodes a
 * fresh drawable from the same bytes, so every caller gets its own drawable to play.
 */
package com.facebook.ui.images.webp;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.nio.ByteBuffer;

/** An animated image (animated WebP) kept encoded; each drawable made from it plays it. */
public class AnimatedImage {
  private final byte[] bytes;
  private final int width;
  private final int height;
  private final int frameCount;

  AnimatedImage(byte[] bytes, int width, int height, int frameCount) {
    this.bytes = bytes;
    this.width = width;
    this.height = height;
    this.frameCount = frameCount;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getFrameCount() {
    return frameCount;
  }

  /** A new drawable of the image, already started when it is animated. */
  public Drawable getDrawable(Resources resources) {
    try {
      // ImageDecoder yields an AnimatedImageDrawable for animated data and a plain drawable for a
      // still image. Only the animated one needs start to play.
      Drawable drawable =
          ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
      if (drawable instanceof AnimatedImageDrawable) {
        ((AnimatedImageDrawable) drawable).start();
      }
      return drawable;
    } catch (IOException e) {
      // If ImageDecoder cannot decode the bytes, they are decoded again as a single still bitmap.
      return new BitmapDrawable(resources, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
  }
}
