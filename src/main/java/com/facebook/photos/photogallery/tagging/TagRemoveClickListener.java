/*
 * Forwards a click on a tag's remove button to the tag's removal listener along with that tag, and
 * does nothing if no listener is set.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.View;

final class TagRemoveClickListener implements View.OnClickListener {
    final TagView tagView;

    TagRemoveClickListener(TagView tagView) {
        this.tagView = tagView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.tagView.listener != null) {
            this.tagView.listener.onTagRemoveRequested(this.tagView.tag);
        }
    }
}
