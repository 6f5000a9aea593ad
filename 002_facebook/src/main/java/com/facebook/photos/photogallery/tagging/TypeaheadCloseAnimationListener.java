package com.facebook.photos.photogallery.tagging;

final class TypeaheadCloseAnimationListener extends com.nineoldandroids.a.c_2 {
    final TagTypeahead typeahead;

    TypeaheadCloseAnimationListener(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override
    public final void b(com.nineoldandroids.a.a_2 animator) {
        this.typeahead.onCloseAnimationEnd();
    }
}
