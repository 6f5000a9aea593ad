/*
 * Shows the soft keyboard when the composer's animation finishes, but only for an entering
 * animation. The flag fixed at construction tells entry from exit.
 */
package com.facebook.orca.broadcast;

import android.view.animation.Animation;

/** When the composer has slid in, the keyboard is shown for its text. */
final class FragmentAnimationListener implements Animation.AnimationListener {
    final ComposeBroadcastFragment fragment;
    final boolean enter;

    FragmentAnimationListener(ComposeBroadcastFragment composeBroadcastFragment, boolean enter) {
        this.fragment = composeBroadcastFragment;
        this.enter = enter;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // An exit ends with nothing done, so the keyboard does not rise for a composer that is
        // leaving.
        if (this.enter) {
            this.fragment.showSoftKeyboard();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
