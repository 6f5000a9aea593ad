package com.facebook.ui.media.cache;

import com.google.common.base.Objects;

public final class CacheKey
{
  public final String key;

  CacheKey(String paramString)
  {
    this.key = paramString;
  }

  public static CacheKey of(String paramString)
  {
    return new CacheKey(paramString);
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    boolean bool = false;
    if (paramObject != null)
    {
      if (paramObject == this)
      {
        bool = true;
      }
      else
      {
        Class localClass1 = paramObject.getClass();
        Class localClass2 = getClass();
        // Keys are equal when their strings are equal, null strings included.
        if (localClass1.equals(localClass2))
        {
          CacheKey localCacheKey = (CacheKey)paramObject;
          bool = Objects.equal(this.key, localCacheKey.key);
        }
      }
    }
    return bool;
  }

  @Override
  public final int hashCode()
  {
    // Throws on a null key, so only non-null keys work in hashed collections.
    return this.key.hashCode();
  }
}
