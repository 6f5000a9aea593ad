package com.facebook.base.fragment;

/** A fragment that takes the {@link FragmentCallback} of the screen holding it. */
public interface HasFragmentCallback {
  void setFragmentCallback(FragmentCallback callback);
}
