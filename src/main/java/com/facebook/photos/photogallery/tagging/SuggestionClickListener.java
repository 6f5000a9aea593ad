/*
 * Turns a tap on a typeahead suggestion into a Tag for the typeahead's tagged area and passes it,
 * with the tapped position, to the typeahead's listener. It reads the typeahead's adapter,
 * taggedArea, suggestionsLoaded and listener fields, so these must be set before any suggestion is
 * clicked.
 */
package com.facebook.photos.photogallery.tagging;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.tagging.model.TaggingProfile;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final TagTypeahead typeahead;

    /**
     * The byte argument is ignored; it only picks this constructor over the private one.
     */
    SuggestionClickListener(TagTypeahead tagTypeahead, byte unused) {
        this(tagTypeahead);
    }

    private SuggestionClickListener(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Negative positions are ignored.
        if (position >= 0) {
            TaggingProfile taggingProfile = this.typeahead.adapter.getItem(position);
            // The tag takes the profile's name, id and type, and covers the area the typeahead was
            // opened for.
            Tag tag = new Tag(this.typeahead.taggedArea, taggingProfile.getName(), taggingProfile.getId(), taggingProfile.getType());
            // A face box is marked tagged before the listener hears about the selection.
            if (this.typeahead.taggedArea instanceof FaceBox) {
                ((FaceBox) this.typeahead.taggedArea).setTagged(true);
            }
            // The position only has meaning within loaded suggestions; otherwise -1 is reported.
            if (!this.typeahead.suggestionsLoaded) {
                position = -1;
            }
            Log.d("TagTypeahead", "User selected position in tag suggestions=" + position);
            this.typeahead.listener.onTagSelected(tag, position);
        }
    }
}
