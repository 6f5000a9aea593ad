/*
 * Switches the typeahead input's hint colour between a focused and an unfocused colour resource
 * whenever the input gains or loses focus.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.View;

import com.facebook.R;

final class TypeaheadFocusListener implements View.OnFocusChangeListener {
    final TagTypeahead typeahead;

    TypeaheadFocusListener(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        this.typeahead.textInput.setHintTextColor(this.typeahead.getResources().getColor(hasFocus ? R.color.tag_typeahead_hint_focused : R.color.tag_typeahead_hint_not_focused));
    }
}
