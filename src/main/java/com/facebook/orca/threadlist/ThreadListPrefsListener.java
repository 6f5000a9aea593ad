/*
 * Adapter that lets ThreadListFragment receive shared preference change callbacks without
 * implementing OnPrefChangeListener itself.
 */
package com.facebook.orca.threadlist;

import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

final class ThreadListPrefsListener implements OnPrefChangeListener {
    /**
     * Fixed at construction; every callback goes to this one fragment.
     */
    final ThreadListFragment fragment;

    ThreadListPrefsListener(ThreadListFragment threadListFragment) {
        this.fragment = threadListFragment;
    }

    /**
     * Forwards every changed key to the fragment; no filtering here.
     */
    @Override
    public final void onPrefChanged(PrefKey preference) {
        this.fragment.onPrefChanged(preference);
    }
}
