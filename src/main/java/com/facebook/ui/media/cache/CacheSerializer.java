package com.facebook.ui.media.cache;

import com.facebook.common.resource.BinaryResource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Converts cache values to and from bytes: read takes a stored resource, readBytes takes a byte
 * array, and write streams a value out.
 */
public interface CacheSerializer<KeyT extends MediaCacheKey, ValueT, Resource extends BinaryResource> {

  /**
   * Reads a cache resource into a value.
   */
  ValueT read(KeyT key, Resource resource) throws IOException;

  /**
   Write an object to an outputStream.
   */
  void write(KeyT key, ValueT value, OutputStream outputStream) throws IOException;


  /**
   Read an object from a byte array.
   */
  ValueT readBytes(KeyT key, byte[] bytes) throws IOException;
}
