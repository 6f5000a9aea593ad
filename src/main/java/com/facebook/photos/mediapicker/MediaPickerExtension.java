package com.facebook.photos.mediapicker;

/** Optional addition to the media picker that an app may bind; none is bound by default. */
public interface MediaPickerExtension {
}
