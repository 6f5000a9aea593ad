/*
 * Wraps a string as a cache key with value equality: two keys are equal only when their classes
 * are the same and their strings are equal, and the hash comes from the string.
 */
package com.facebook.ui.media.cache;

import com.google.common.base.Objects;

public final class CacheKey
{
  public final String key;

  CacheKey(String key)
  {
    this.key = key;
  }

  public static CacheKey of(String key)
  {
    return new CacheKey(key);
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean equal = false;
    if (other != null)
    {
      if (other == this)
      {
        equal = true;
      }
      else
      {
        Class otherClass = other.getClass();
        Class ownClass = getClass();
        if (otherClass.equals(ownClass))
        {
          CacheKey otherKey = (CacheKey)other;
          // Objects.equal accepts a null string on either side.
          equal = Objects.equal(this.key, otherKey.key);
        }
      }
    }
    return equal;
  }

  @Override
  public final int hashCode()
  {
    return this.key.hashCode();
  }
}
