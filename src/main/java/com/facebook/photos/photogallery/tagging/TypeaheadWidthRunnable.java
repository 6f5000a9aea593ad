/*
 * Caps the typeahead bubble's width at the smaller of two values: the typeahead's width minus a
 * side margin on each side, and a fixed maximum. A 400-pixel typeahead with 16-pixel margins and a
 * 300-pixel maximum gets 300.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.R;

final class TypeaheadWidthRunnable implements Runnable {
    final TagTypeahead typeahead;

    TypeaheadWidthRunnable(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.typeahead.bubble.setMaxWidth((int) Math.min(this.typeahead.getWidth() - (2.0f * this.typeahead.getResources().getDimension(R.dimen.tag_typeahead_side_margin)), this.typeahead.getResources().getDimension(R.dimen.tag_typeahead_max_width)));
    }
}
