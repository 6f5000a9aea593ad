package com.facebook.photos.photogallery.util;

/** Listener slot of FadeVisibilityController for its show and hide ends (no calls are made yet). */
public interface VisibilityListener {
}
