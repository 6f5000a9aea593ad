package com.facebook.photos.extras;

/** Optional handler of extra photo features an app may bind; none is bound by default. */
public interface PhotosExtrasHandler {
}
