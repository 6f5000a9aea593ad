/*
 * Collects thread list options through chained setters and creates a ThreadListFragment whose
 * arguments Bundle carries them under fixed string keys.
 */
package com.facebook.orca.threadlist;

import android.os.Bundle;

public final class ThreadListFragmentBuilder {
    /**
     * Both flags start false and the theme starts at 0 until a setter changes them, so an
     * untouched builder yields a fragment with the context menu and message buttons off.
     */
    private boolean contextMenuEnabled;
    private boolean messageButtonsEnabled;
    private int customTheme;

    public final ThreadListFragmentBuilder enableContextMenu() {
        this.contextMenuEnabled = true;
        return this;
    }

    public final ThreadListFragmentBuilder disableContextMenu() {
        this.contextMenuEnabled = false;
        return this;
    }

    public final ThreadListFragmentBuilder disableMessageButtons() {
        this.messageButtonsEnabled = false;
        return this;
    }

    public final ThreadListFragmentBuilder setCustomTheme(int customTheme) {
        this.customTheme = customTheme;
        return this;
    }

    /**
     * Each call creates a new fragment and Bundle, so one builder can produce several fragments
     * with the same options.
     */
    public final ThreadListFragment build() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("PARAM_ENABLE_CONTEXT_MENU", this.contextMenuEnabled);
        bundle.putBoolean("PARAM_ENABLE_MESSAGE_BUTTONS", this.messageButtonsEnabled);
        bundle.putInt("PARAM_CUSTOM_THEME", this.customTheme);
        ThreadListFragment threadListFragment = new ThreadListFragment();
        threadListFragment.setArguments(bundle);
        return threadListFragment;
    }
}
