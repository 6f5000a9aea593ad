package com.facebook.common.resource;

import com.facebook.common.fetch.FetchResult;

/** An entry of a cache in the app's internal storage. */
public interface InternalCacheEntry extends FetchResult {
}
