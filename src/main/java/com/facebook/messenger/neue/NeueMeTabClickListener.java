/*
 * Responds to a click on a sub-tab view by logging it under the tab's label and then selecting
 * that tab.
 */
package com.facebook.messenger.neue;

import android.view.View;

final class NeueMeTabClickListener implements View.OnClickListener
{
    final NeueMeTab tab;
    final HomeTabFragment host;

    NeueMeTabClickListener(final NeueMeTab tab, final HomeTabFragment host) {
        this.tab = tab;
        this.host = host;
    }
    
    @Override
    public final void onClick(final View view) {
        // The log entry is written before select runs, so it is recorded even when selection then
        // changes other tabs.
        this.tab.host.navigationLogger.logNeueSubTabClick(this.tab.getLabel());
        this.tab.select();
    }
}
