/*
 * Exposes a support Fragment as a FragmentHost: the host is the fragment's current activity, and
 * refresh() makes that activity rebuild its options menu.
 */
package com.facebook.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.facebook.base.host.FragmentHost;

/**
 * {@link FragmentHost} backed by a {@link Fragment}.
 */
public final class FragmentHostWrapper extends HostBase implements FragmentHost {
  private final Fragment fragment;

  public FragmentHostWrapper(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public FragmentActivity getHost() {
    return fragment.getActivity();
  }

  @Override
  public void refresh() {
    // Requires the fragment to be attached, because getActivity() returns null once it is
    // detached.
    fragment.getActivity().supportInvalidateOptionsMenu();
  }
}
