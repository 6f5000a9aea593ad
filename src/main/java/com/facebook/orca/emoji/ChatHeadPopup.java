package com.facebook.orca.emoji;

import android.support.v4.app.Fragment;

/**
 * A window over the chat heads in which the emoji picker (or another fragment) can be shown, since
 * the chat heads' own overlay cannot hold a popup. At most one fragment shows at a time.
 */
public interface ChatHeadPopup {
  /**
   * Shows the fragment under the tag at the given position, full screen width; a height of 0 or
   * less keeps the window's own height. The listener hears when it is hidden.
   */
  void show(Fragment fragment, PopupDismissListener dismissListener, String tag, int y, int x,
      int height);

  boolean isShowing();

  void hide();

  /** Whether a popup may be shown over the chat heads now. */
  boolean isAllowed();
}
