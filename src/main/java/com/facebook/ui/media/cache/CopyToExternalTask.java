/*
 * Runs TieredCache.copyToExternal for one key on an executor thread, returning null as its
 * Callable result.
 */
package com.facebook.ui.media.cache;

import java.util.concurrent.Callable;

final class CopyToExternalTask
  implements Callable<Object>
{
  final MediaCacheKey key;
  final TieredCache owner;

  CopyToExternalTask(TieredCache owner, MediaCacheKey key)
  {
    this.owner = owner;
    this.key = key;
  }

  @Override
  public final Object call()
  {
    this.owner.copyToExternal(this.key);
    return null;
  }
}
