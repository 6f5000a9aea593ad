package com.facebook.orca.banner;

import android.view.View;
import android.view.ViewGroup;

/** A banner a screen can show above its content, such as a connection or account notice. */
public interface BannerNotification {
  /** Whether the banner should be shown now. */
  boolean isVisible();

  /** The banner's view, to be added to {@code parent}. */
  View getView(ViewGroup parent);
}
