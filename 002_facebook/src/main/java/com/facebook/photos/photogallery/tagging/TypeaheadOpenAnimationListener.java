package com.facebook.photos.photogallery.tagging;

final class TypeaheadOpenAnimationListener extends com.nineoldandroids.a.c_2 {
    final TagTypeahead typeahead;

    TypeaheadOpenAnimationListener(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override
    public final void a(com.nineoldandroids.a.a_2 animator) {
        this.typeahead.onOpenAnimationStart();
    }

    @Override
    public final void b(com.nineoldandroids.a.a_2 animator) {
        this.typeahead.suggestionsAnimator.show();
        TagTypeahead.access$2600(this.typeahead);
        if (this.typeahead.autoShowSuggestions && this.typeahead.lastText.length() == 0) {
            this.typeahead.focusInput();
            TagTypeahead.access$3000(this.typeahead);
        }
    }
}
