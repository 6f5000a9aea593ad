package com.facebook.base.fragment;

/** What a fragment reports back to the screen that holds it. */
public interface FragmentCallback {
}
