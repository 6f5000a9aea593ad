package com.facebook.photos.mediapicker.selection;

import android.content.Context;

/** The ids of the photos chosen in the picker, with a cap on how many. */
public interface SelectionModel {
  boolean isSelected(long id);

  /** False when the id could not be added (cap reached or already selected). */
  boolean select(long id);

  /**
   * Removes the id and returns the selected id to show next (the following one, or the one before
   * the last), or null when no other id is selected.
   */
  Long deselectAndGetAdjacent(long id);

  void showTooManySelectedToast(Context context);
}
