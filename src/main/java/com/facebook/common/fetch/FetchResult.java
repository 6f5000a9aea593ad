package com.facebook.common.fetch;

import com.facebook.common.resource.BinaryResource;

/** The bytes a fetch (network or cache) produced. */
public interface FetchResult extends BinaryResource {
}
