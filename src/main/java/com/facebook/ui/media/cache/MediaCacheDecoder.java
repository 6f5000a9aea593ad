/*
 * Maps the CacheSerializer calls read, readBytes and write onto abstract decode and encode methods
 * that subclasses supply. Reads from a stream, whether from a fetch result or from any other
 * binary resource, end in the InputStream overload.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.fetch.FetchResult;
import com.facebook.common.resource.BinaryResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns stored or fetched bytes into cache values and back; it serves the media caches as their
 * CacheSerializer.
 */
public abstract class MediaCacheDecoder
    implements CacheSerializer<MediaCacheKey, Object, BinaryResource> {

  /** Decodes a fetch result by reading its stream. */
  public Object decode(MediaCacheKey key, FetchResult result) throws IOException {
    // This method opens the stream and owns it, and the finally block closes it even when the
    // decoder throws.
    InputStream in = result.openStream();
    try {
      return decode(key, in);
    } finally {
      in.close();
    }
  }

  public abstract Object decode(MediaCacheKey key, InputStream source) throws IOException;

  public abstract Object decode(MediaCacheKey key, byte[] source) throws IOException;

  public abstract void encode(MediaCacheKey key, Object value, OutputStream target);

  @Override
  public final Object read(MediaCacheKey key, BinaryResource resource) throws IOException {
    // A fetch result goes through the FetchResult overload so that a subclass overriding it sees
    // the fetch. Other resources are opened and closed right here.
    if (resource instanceof FetchResult) {
      return decode(key, (FetchResult) resource);
    }
    InputStream in = resource.openStream();
    try {
      return decode(key, in);
    } finally {
      in.close();
    }
  }

  @Override
  public final Object readBytes(MediaCacheKey key, byte[] bytes) throws IOException {
    return decode(key, bytes);
  }

  @Override
  public final void write(MediaCacheKey key, Object value, OutputStream outputStream) {
    encode(key, value, outputStream);
  }
}
