package com.facebook.ui.images.base;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image held in memory, or behind a content uri. Content uris are opened with the content
 * resolver that the media attachments provider installs when it is created.
 */
public class ContentImageSource extends ImageSource {
  private static volatile ContentResolver contentResolver;

  private final byte[] bytes;
  private final Uri uri;

  public ContentImageSource(byte[] bytes) {
    this.bytes = bytes;
    this.uri = null;
  }

  public ContentImageSource(Uri uri) {
    this.bytes = null;
    this.uri = uri;
  }

  public static void setContentResolver(ContentResolver resolver) {
    contentResolver = resolver;
  }

  @Override
  protected InputStream openStream() throws IOException {
    if (bytes != null) {
      return new ByteArrayInputStream(bytes);
    }
    ContentResolver resolver = contentResolver;
    if (resolver == null) {
      throw new IOException("No content resolver to open " + uri);
    }
    InputStream in = resolver.openInputStream(uri);
    if (in == null) {
      throw new FileNotFoundException(uri.toString());
    }
    return in;
  }

  /** Decodes the image with the given options; null if it cannot be decoded or read. */
  public final Bitmap decodeBitmap(BitmapFactory.Options options) {
    if (bytes != null) {
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
    try {
      return decode(options);
    } catch (IOException e) {
      return null;
    }
  }
}
