package com.facebook.orca.threadlist;

import com.facebook.prefs.shared.PrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

final class ThreadListPrefsListener implements PrefChangeListener {
    final ThreadListFragment fragment;

    ThreadListPrefsListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    /**
     * Forwards every changed key to the fragment; no filtering here.
     */
    @Override
    public final void onPreferenceChanged(PrefKey preference) {
        this.fragment.onPrefChanged(preference);
    }
}
