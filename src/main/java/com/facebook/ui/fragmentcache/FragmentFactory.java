package com.facebook.ui.fragmentcache;

import android.support.v4.app.Fragment;

/** Makes the fragment a FragmentProvider shows when it has none cached. */
public interface FragmentFactory {

  Fragment createFragment();
}
