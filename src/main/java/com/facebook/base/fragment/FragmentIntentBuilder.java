package com.facebook.base.fragment;

import android.content.Intent;

/**
 * Builds the intent that asks a flow's activity to show a {@link NavigableFragment}: its class, the
 * transition animations and what happens to the back stack.
 */
public final class FragmentIntentBuilder {
  public static final String EXTRA_FRAGMENT_CLASS = "fragment_class";
  /** int[4]: enter, exit, pop enter, pop exit animation resources. */
  public static final String EXTRA_ANIMATIONS = "fragment_animations";
  public static final String EXTRA_ADD_TO_BACK_STACK = "fragment_add_to_back_stack";
  public static final String EXTRA_CLEAR_BACK_STACK = "fragment_clear_back_stack";

  private final Intent intent = new Intent();

  public FragmentIntentBuilder(Class<? extends NavigableFragment> fragmentClass) {
    intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
  }

  public FragmentIntentBuilder setAnimations(int enter, int exit, int popEnter, int popExit) {
    intent.putExtra(EXTRA_ANIMATIONS, new int[] {enter, exit, popEnter, popExit});
    return this;
  }

  public FragmentIntentBuilder addToBackStack() {
    intent.putExtra(EXTRA_ADD_TO_BACK_STACK, true);
    return this;
  }

  public FragmentIntentBuilder clearBackStack() {
    intent.putExtra(EXTRA_CLEAR_BACK_STACK, true);
    return this;
  }

  public Intent build() {
    return new Intent(intent);
  }
}
