/*
 * Handles the add-photo tap by making sure the composer's headless media picker exists, then
 * finding it by tag and starting a pick.
 */
package com.facebook.orca.broadcast;

import android.view.View;

import com.facebook.orca.photos.picking.MediaPickerFragment;

/** The add-photo button: asks the headless media picker to pick photos. */
final class AddPhotoClickListener implements View.OnClickListener {
    final ComposeBroadcastFragment fragment;

    AddPhotoClickListener(ComposeBroadcastFragment composeBroadcastFragment) {
        this.fragment = composeBroadcastFragment;
    }

    @Override
    public final void onClick(View view) {
        // The picker is looked up only when ensurePickMediaFragment reports true.
        if (this.fragment.ensurePickMediaFragment()) {
            // This tag must match the one the picker fragment was added under, or the lookup
            // returns null and the tap does nothing.
            MediaPickerFragment picker = (MediaPickerFragment) this.fragment.getChildFragmentManager().findFragmentByTag("pickMediaOperation");
            if (picker != null) {
                picker.pickMedia();
            }
        }
    }
}
