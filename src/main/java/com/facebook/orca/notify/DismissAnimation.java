package com.facebook.orca.notify;

/** How the in-app popup leaves the screen. */
enum DismissAnimation {
  NONE,
  SLIDE_OUT,
  FADE_OUT
}
