/*
 * Turns a clicked span of text into a call on the preference activity's span click handler.
 */
package com.facebook.messenger.neue;

import android.text.style.ClickableSpan;
import android.view.View;

final class NeueMeLinkSpan extends ClickableSpan {
  final NeueMePreferenceActivity activity;

  NeueMeLinkSpan(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The view argument is ignored. Only the shared handler decides what the click does.
    activity.spanClickHandler.onSpanClicked();
  }
}
