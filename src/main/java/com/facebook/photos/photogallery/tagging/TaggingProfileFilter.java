/*
 * Picks the rows for the typeahead. performFiltering takes the adapter's own profiles for an empty
 * query and the provider's full list otherwise, without matching against the query text.
 * publishResults replaces the adapter's contents, skipping nulls and profiles already tagged on
 * the excluded photo.
 */
package com.facebook.photos.photogallery.tagging;

import android.widget.Filter;

import com.facebook.tagging.model.TaggingProfile;

import java.util.List;

final class TaggingProfileFilter extends Filter {
    final TaggingProfileAdapter adapter;

    TaggingProfileFilter(TaggingProfileAdapter taggingProfileAdapter, byte unused) {
        this(taggingProfileAdapter);
    }

    private TaggingProfileFilter(TaggingProfileAdapter taggingProfileAdapter) {
        this.adapter = taggingProfileAdapter;
    }

    @Override // android.widget.Filter
    protected final Filter.FilterResults performFiltering(CharSequence charSequence) {
        List<TaggingProfile> list;
        // performFiltering runs on a worker thread; whichever list is picked must be non-null, or
        // size() throws.
        if (charSequence.length() == 0) {
            list = this.adapter.profiles;
        } else {
            list = this.adapter.profileProvider.getProfiles();
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        filterResults.values = list;
        filterResults.count = list.size();
        return filterResults;
    }

    @Override // android.widget.Filter
    @SuppressWarnings("unchecked")
    protected final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        if (this.adapter.active) {
            // Notification is paused while clearing, so the list is not redrawn empty between
            // clearing and refilling.
            this.adapter.setNotifyOnChange(false);
            this.adapter.clear();
            // With no results, the list is invalidated rather than changed, and automatic
            // notification is turned back on here.
            if (filterResults.count <= 0) {
                this.adapter.setNotifyOnChange(true);
                this.adapter.notifyDataSetInvalidated();
                return;
            }
            for (TaggingProfile taggingProfile : (List<TaggingProfile>) filterResults.values) {
                if (taggingProfile != null && (this.adapter.excludedTags == null || !this.adapter.excludedTags.containsTag(taggingProfile.getId()))) {
                    this.adapter.add(taggingProfile);
                }
            }
            // ArrayAdapter's notifyDataSetChanged also turns automatic notification back on,
            // undoing the pause above.
            this.adapter.notifyDataSetChanged();
        }
    }
}
