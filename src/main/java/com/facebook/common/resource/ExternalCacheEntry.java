package com.facebook.common.resource;

import com.facebook.common.fetch.FetchResult;

/** An entry of a cache in external storage (read back decrypted). */
public interface ExternalCacheEntry extends FetchResult {
}
