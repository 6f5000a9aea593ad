package com.facebook.widget.images;

/** Whether a UrlImage shows a progress bar while its image loads. */
public enum ProgressBarMode {
  /** No progress bar. */
  NONE,
  /** An indeterminate progress bar over the placeholder until the image is shown. */
  PROGRESS_BAR_INDETERMINATE_WITH_PLACEHOLDER
}
