/*
 * Applies a tab selection across the host's tabs by setting the container background and updating
 * each tab's state.
 */
package com.facebook.messenger.neue;

final class NeueMeTabSelector implements NeueMeTabSelectionListener {
    final HomeTabFragment host;

    NeueMeTabSelector(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public void onTabSelected(final NeueMeTab selectedTab) {
        this.host.peopleTabsView.setBackgroundResource(selectedTab.getBackgroundResId());
        // Compares by identity, so exactly the passed instance ends up selected and every other
        // tab in the map is deselected.
        for (final NeueMeTab neueMeTab : this.host.tabs.values()) {
            neueMeTab.setSelectedState(neueMeTab == selectedTab);
        }
    }
}
