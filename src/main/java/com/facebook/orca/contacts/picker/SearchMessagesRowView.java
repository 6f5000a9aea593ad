/*
 * Shows a search-messages row whose text is a formatted string resource with the row's query
 * inserted and set in bold. setContactRow stores the row and rebuilds the text on every call.
 */
package com.facebook.orca.contacts.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.widget.CustomViewGroup;

public class SearchMessagesRowView extends CustomViewGroup {

    private static final Class<?> LOG_CLASS = SearchMessagesRowView.class;

    /**
     * A single StyleSpan shared by every instance; each call applies it to a freshly built
     * SpannableString.
     */
    private static final StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);
    private SearchMessagesRow contactRow;
    private final TextView queryView;
    private final View divider;

    public SearchMessagesRowView(Context context) {
        this(context, (byte) 0);
    }

    private SearchMessagesRowView(Context context, byte unused) {
        super(context, null, 0);
        setContentView(R.layout.orca_contact_picker_list_search_messages);
        this.queryView = (TextView) getView(R.id.query);
        this.divider = getView(R.id.contact_divider);
    }

    public SearchMessagesRow getContactRow() {
        return this.contactRow;
    }

    /**
     * contactRow and its query must be non-null, because the query's length sets where the bold
     * span starts.
     */
    public void setContactRow(SearchMessagesRow contactRow) {
        this.contactRow = contactRow;
        String query = contactRow.getQuery();
        // The query must end the formatted text. For example, 25 characters of text with the query
        // "bob" puts the bold span on 22 to 25.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.contact_picker_search_messages, query));
        // Bold the query, which ends the formatted text.
        spannableString.setSpan(BOLD_SPAN, spannableString.length() - query.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.queryView.setText(spannableString);
    }
}
