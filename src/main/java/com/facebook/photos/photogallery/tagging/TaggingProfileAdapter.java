/*
 * Typeahead list adapter for tagging profiles. Each row shows a profile's display name and,
 * depending on its type and image URL, its picture. The contents are set only by
 * TaggingProfileFilter. An empty query restores the list given to setProfiles, and any other query
 * takes the provider's profiles. Results are applied only while the adapter is active, and they
 * leave out profiles already tagged on the excluded photo.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.photos.base.tagging.TaggablePhoto;
import com.facebook.tagging.data.TaggingProfileProvider;
import com.facebook.tagging.model.TaggingProfile;
import com.facebook.tagging.model.TaggingProfileType;
import com.facebook.widget.images.UrlImage;

import java.util.ArrayList;
import java.util.List;

public final class TaggingProfileAdapter extends ArrayAdapter<TaggingProfile> {
    /**
     * Results that reach a deactivated adapter are dropped, so it keeps its last contents.
     */
    boolean active;
    TaggablePhoto excludedTags;
    private Filter profileFilter;
    /**
     * The list shown for an empty query.
     */
    List<TaggingProfile> profiles;
    final TaggingProfileProvider profileProvider;

    public TaggingProfileAdapter(Context context, TaggingProfileProvider taggingProfileProvider) {
        super(context, R.layout.tag_typeahead_list_item, new ArrayList<TaggingProfile>());
        this.profileProvider = taggingProfileProvider;
        this.profileFilter = new TaggingProfileFilter(this, (byte) 0);
    }

    public final void setExcludedTags(TaggablePhoto taggablePhoto) {
        this.excludedTags = taggablePhoto;
    }

    public final void setProfiles(List<TaggingProfile> list) {
        this.profiles = list;
    }

    public final void resetSuggestions() {
        // Filtering with empty text brings back the profiles given to setProfiles; like any Filter
        // call, it runs asynchronously.
        this.profileFilter.filter("");
    }

    public final void activate() {
        this.active = true;
    }

    public final void deactivate() {
        this.active = false;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused when given; only a null view inflates a new one.
        View inflate = view == null ? ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.tag_typeahead_list_item, viewGroup, false) : view;
        UrlImage urlImage = (UrlImage) inflate.findViewById(R.id.tag_typeahead_list_item_url_image);
        TextView textView = (TextView) inflate.findViewById(R.id.tag_typeahead_list_item_text_view);
        TaggingProfile item = getItem(position);
        urlImage.setPlaceHolderResourceId(R.drawable.no_avatar);
        // Profiles with an image URL show it. Text-only profiles use INVISIBLE, which hides the
        // image but keeps its space so the names line up.
        if (item.getImageUrl() != null && item.getType() != TaggingProfileType.TEXT) {
            urlImage.setImageParams(Uri.parse(item.getImageUrl()));
            urlImage.setVisibility(View.VISIBLE);
        } else if (item.getType() == TaggingProfileType.TEXT) {
            // A text profile that has a URL also lands here and is INVISIBLE, because the first
            // branch excludes every text profile.
            urlImage.setVisibility(View.INVISIBLE);
        } else {
            // A non-text profile without a URL stays visible and keeps the no_avatar placeholder
            // set above.
            urlImage.setVisibility(View.VISIBLE);
        }
        // Clearing the image params for a missing URL stops a recycled row from keeping an earlier
        // profile's image.
        if (item.getImageUrl() == null) {
            urlImage.setImageParams((com.facebook.ui.images.fetch.FetchImageParams) null);
        }
        textView.setText(item.getName().getDisplayName());
        return inflate;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Filterable
    public final Filter getFilter() {
        return this.profileFilter;
    }
}
