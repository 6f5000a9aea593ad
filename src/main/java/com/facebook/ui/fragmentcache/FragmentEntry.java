package com.facebook.ui.fragmentcache;

import android.support.v4.app.Fragment;

import com.google.common.base.Preconditions;

/**
 * It keeps track of an instantiated fragment, its id, and its tag.
 */
final class FragmentEntry {

  /**
   * In add the generated tag is passed as the id argument, so getId() returns the generated tag.
   */
  private final Fragment fragment;
  private String tag;
  private final String id;

  public FragmentEntry(Fragment fragment, String id, String tag) {
    // A null fragment, id or tag throws NullPointerException here; setTag does no such check.
    this.fragment = Preconditions.checkNotNull(fragment);
    this.tag = Preconditions.checkNotNull(tag);
    this.id = Preconditions.checkNotNull(id);
  }

  /**
   * Returns the Fragment referred to by this entry.
   */
  public final Fragment getFragment() {
    return fragment;
  }

  /**
   * Returns the fragment's id.
   */
  public final String getId() {
    return id;
  }

  /**
   * Sets the fragment's tag.
   */
  public final void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * Appends "-" and an int to a string, unless the int is 0, in which case the string is
   * returned unchanged.
   */
  public static String appendIndex (String original, int index) {
    if (index == 0) {
      return original;
    }
    // For example, appendIndex("list", 2) gives "list-2", and a negative index gives "list--1".
    return original + "-" + index;
  }
}
