/*
 * Passes the end of the typeahead's close animation back to the typeahead, which then runs
 * onCloseAnimationEnd.
 */
package com.facebook.photos.photogallery.tagging;

final class TypeaheadCloseAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final TagTypeahead typeahead;

    TypeaheadCloseAnimationListener(TagTypeahead tagTypeahead) {
        this.typeahead = tagTypeahead;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.typeahead.onCloseAnimationEnd();
    }
}
