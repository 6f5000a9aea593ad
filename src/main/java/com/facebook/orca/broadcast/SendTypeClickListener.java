/*
 * A tap on the send type row flips its checkbox first and then tells the composer's listener.
 * Because of that order, the listener sees the new send mode when it reads the checkbox.
 */
package com.facebook.orca.broadcast;

import android.view.View;

/** A tap on the send type row toggles its checkbox. */
final class SendTypeClickListener implements View.OnClickListener {
    final ComposeBroadcastFragment fragment;

    SendTypeClickListener(ComposeBroadcastFragment composeBroadcastFragment) {
        this.fragment = composeBroadcastFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.sendTypeCheckbox.toggle();
        if (this.fragment.listener != null) {
            this.fragment.listener.onComposerChanged();
        }
    }
}
