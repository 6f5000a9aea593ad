/*
 * Reacts to each edit of the typeahead text. It reports the new length and reports the first
 * change once. Unless filtering is suppressed, it filters the suggestions for non-empty text, or
 * resets or hides them for empty text. lastText is updated last, so every check here compares
 * against the text as it was before this edit.
 */
package com.facebook.photos.photogallery.tagging;

import android.text.Editable;
import android.text.TextWatcher;

final class TypeaheadTextWatcher implements TextWatcher {
    final TagTypeahead typeahead;

    TypeaheadTextWatcher(TagTypeahead tagTypeahead, byte unused) {
        this(tagTypeahead);
    }

    private TypeaheadTextWatcher(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        this.typeahead.textLengthListener.onTextLengthChanged(editable.length());
        // markTextChangeReported sets the flag, so later edits skip this report.
        if (!this.typeahead.textChangeReported) {
            this.typeahead.listener.onTextChanged();
            TagTypeahead.markTextChangeReported(this.typeahead);
        }
        if (!this.typeahead.filteringSuppressed) {
            if (editable.length() > 0) {
                // Going from empty to non-empty hides the empty-query suggestions until filtered
                // results arrive.
                if (this.typeahead.lastText.length() == 0) {
                    this.typeahead.hideSuggestions();
                }
                this.typeahead.adapter.getFilter().filter(editable, new TypeaheadFilterListener(this));
            } else if (this.typeahead.suggestionsLoaded) {
                // Clearing the text brings back the default list only when suggestions were
                // loaded; otherwise the suggestions are hidden.
                this.typeahead.adapter.resetSuggestions();
                this.typeahead.showSuggestions();
            } else {
                this.typeahead.hideSuggestions();
            }
        }
        this.typeahead.lastText = editable.toString();
    }
}
