package com.facebook.orca.emoji;

/** Hears that a popup shown in a {@link ChatHeadPopup} was hidden. */
public interface PopupDismissListener {
  void onDismiss();
}
