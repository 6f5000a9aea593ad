/*
 * When a typeahead filter finishes, shows the suggestions only if the typeahead is still open and
 * its last text is non-empty, so results for text cleared since then are not shown.
 */
package com.facebook.photos.photogallery.tagging;

import android.widget.Filter;

final class TypeaheadFilterListener implements Filter.FilterListener {
    final TypeaheadTextWatcher watcher;

    TypeaheadFilterListener(TypeaheadTextWatcher typeaheadTextWatcher) {
        this.watcher = typeaheadTextWatcher;
    }

    @Override // android.widget.Filter.FilterListener
    public final void onFilterComplete(int count) {
        if (this.watcher.typeahead.isOpen() && this.watcher.typeahead.lastText.length() != 0) {
            this.watcher.typeahead.showSuggestions();
        }
    }
}
