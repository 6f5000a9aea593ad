/*
 * Turns a raw search result into a picker row using the host's row factory. Users and thread
 * summaries each get their own row type, and anything else is rejected.
 */
package com.facebook.messenger.neue;

import com.facebook.contacts.picker.PickerRow;
import com.facebook.contacts.picker.RowConverter;
import com.facebook.contacts.picker.UserRowSource;
import com.facebook.contacts.picker.UserRowStyle;
import com.facebook.debug.log.DebugLog;
import com.facebook.orca.contacts.picker.ThreadRowSource;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.UserWithIdentifier;

final class NeueMeRowDataConverter implements RowConverter {
    final HomeTabFragment host;

    NeueMeRowDataConverter(final HomeTabFragment host) {
        this.host = host;
    }

    @Override
    public PickerRow convert(final Object rowData) {
        if (rowData instanceof UserWithIdentifier) {
            // The user row style depends on presence. With presence enabled, the row is
            // NEUE_PICKER_WITH_PRESENCE; otherwise it is MESSENGER_TAB. Both are tagged
            // SEARCH_RESULT and use the current row option.
            return this.host.rowFactory.createUserRow((UserWithIdentifier) rowData, UserRowSource.SEARCH_RESULT, this.host.presenceSettings.isPresenceEnabled() ? UserRowStyle.NEUE_PICKER_WITH_PRESENCE : UserRowStyle.MESSENGER_TAB, this.host.rowOptionProvider.getRowOption());
        }
        if (rowData instanceof ThreadSummary) {
            // Thread summaries become thread rows, also tagged as search results.
            return this.host.rowFactory.createThreadRow((ThreadSummary) rowData, ThreadRowSource.SEARCH_RESULT);
        }
        // Any other type is logged with its class and rejected with IllegalArgumentException. A
        // null rowData fails both instanceof checks and throws NullPointerException from getClass
        // instead.
        DebugLog.log(HomeTabFragment.TAG, "unexpected rowData of type: " + rowData.getClass());
        throw new IllegalArgumentException();
    }
}
