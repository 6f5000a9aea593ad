/*
 * Fills the typeahead's suggestions when they are not yet loaded. Non-empty default suggestions
 * are used first; otherwise the suggestion source is asked, and with neither, nothing changes.
 */
package com.facebook.photos.photogallery.tagging;

final class TypeaheadSuggestionsRunnable implements Runnable {
    final TagTypeahead typeahead;

    /**
     * The byte argument is ignored.
     */
    TypeaheadSuggestionsRunnable(TagTypeahead tagTypeahead, byte unused) {
        this(tagTypeahead);
    }

    private TypeaheadSuggestionsRunnable(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.typeahead.suggestionsLoaded) {
            if (this.typeahead.defaultSuggestions != null && !this.typeahead.defaultSuggestions.isEmpty()) {
                this.typeahead.setTagSuggestions(this.typeahead.defaultSuggestions);
            } else if (this.typeahead.suggestionSource != null) {
                this.typeahead.setTagSuggestions(this.typeahead.suggestionSource.getSuggestions());
            }
        }
    }
}
