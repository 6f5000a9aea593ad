/*
 * Holds an immutable contact row that pairs a picker list item with a section title string
 * resource and optional text. The one-argument constructor uses the favorites section title and
 * null text, so getText returns null for those rows.
 */
package com.facebook.orca.contacts.favorites;

import com.facebook.R;
import com.facebook.contacts.rows.ContactRow;
import com.facebook.orca.contacts.picker.ContactPickerListItem;

public final class FavoritesSectionRow implements ContactRow {

    private final ContactPickerListItem item;

    /**
     * Android string resource id for the section header.
     */
    private final int titleResId;

    private final String text;

    public FavoritesSectionRow(int titleResId, ContactPickerListItem item, String text) {
        this.item = item;
        this.titleResId = titleResId;
        this.text = text;
    }

    public FavoritesSectionRow(ContactPickerListItem item) {
        this(R.string.favorites_section_title, item, null);
    }

    public final ContactPickerListItem getItem() {
        return this.item;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }
}
