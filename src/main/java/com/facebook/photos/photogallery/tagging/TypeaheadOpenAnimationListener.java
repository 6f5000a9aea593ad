/*
 * Handles both ends of the typeahead's open animation. The start is passed to the typeahead, and
 * the end reveals the suggestions area and loads suggestions into it.
 */
package com.facebook.photos.photogallery.tagging;

final class TypeaheadOpenAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final TagTypeahead typeahead;

    TypeaheadOpenAnimationListener(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.typeahead.onOpenAnimationStart();
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.typeahead.suggestionsAnimator.show();
        TagTypeahead.loadAndShowSuggestions(this.typeahead);
        // With auto-show on and no text typed yet, the input takes focus and maybeShowKeyboard is
        // called.
        if (this.typeahead.autoShowSuggestions && this.typeahead.lastText.length() == 0) {
            this.typeahead.focusInput();
            TagTypeahead.maybeShowKeyboard(this.typeahead);
        }
    }
}
