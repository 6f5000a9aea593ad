/*
 * Forwards every edit of the composer text to the fragment's listener as a composer change. The
 * listener is read again at each edit, so one set or cleared later on the fragment is honored at
 * the next keystroke.
 */
package com.facebook.orca.broadcast;

import android.text.Editable;
import android.text.TextWatcher;

/** Tells the composer's listener when the text changes. */
final class ComposerTextWatcher implements TextWatcher {
    final ComposeBroadcastFragment fragment;

    ComposerTextWatcher(ComposeBroadcastFragment composeBroadcastFragment) {
        this.fragment = composeBroadcastFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // With no listener attached, the edit is not reported.
        if (this.fragment.listener != null) {
            this.fragment.listener.onComposerChanged();
        }
    }
}
