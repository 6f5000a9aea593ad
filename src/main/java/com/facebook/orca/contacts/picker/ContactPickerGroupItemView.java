/*
 * Renders a group-thread row in the contact picker. The constructor inflates the layout, looks up
 * its child views and gets name and tile data factories from the injector. setContactRow stores a
 * GroupContactRow and binds it at once: it builds name and tile data from the row's ThreadSummary,
 * shows the description only for custom-named threads and sets the presence indicator from the
 * row's flags. Each bind rewrites visibility and status, so a reused view does not keep an earlier
 * row's state.
 */
package com.facebook.orca.contacts.picker;

import android.content.Context;
import android.view.View;

import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.messages.ui.name.ThreadNameView;
import com.facebook.orca.common.ui.widgets.text.ThreadNameDataFactory;
import com.facebook.orca.photos.tiles.ThreadTileDataFactory;
import com.facebook.orca.presence.PresenceIndicatorView;
import com.facebook.orca.presence.PresenceStatus;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.messages.ui.name.ThreadNameInput;
import com.facebook.widget.CustomRelativeLayout;
import com.facebook.widget.tiles.ThreadTileView;

public class ContactPickerGroupItemView extends CustomRelativeLayout {

    private static final Class<?> LOG_CLASS = ContactPickerGroupItemView.class;

    private GroupContactRow contactRow;
    private final ThreadNameView nameView;
    private final ThreadNameView descriptionView;
    private final ThreadTileView tileView;
    private final PresenceIndicatorView presenceIndicator;
    private final View divider;
    private final ThreadNameDataFactory nameDataFactory;
    private final ThreadTileDataFactory tileDataFactory;

    /**
     * Chains through the byte-tagged constructor so the contactPickerItemStyle theme attribute
     * becomes the default style.
     */
    public ContactPickerGroupItemView(Context context) {
        this(context, (byte) 0);
    }

    /**
     * The byte argument only tells this overload apart from the int one.
     */
    private ContactPickerGroupItemView(Context context, byte unused) {
        this(context, R.attr.contactPickerItemStyle);
    }

    private ContactPickerGroupItemView(Context context, int defStyle) {
        super(context, null, defStyle);
        setContentView(R.layout.orca_contact_picker_list_group_item);
        this.nameView = (ThreadNameView) getView(R.id.group_name);
        this.descriptionView = (ThreadNameView) getView(R.id.group_description);
        this.tileView = (ThreadTileView) getView(R.id.contact_group_tile_image);
        this.presenceIndicator = (PresenceIndicatorView) getView(R.id.contact_group_presence_indicator);
        this.divider = getView(R.id.contact_divider);
        FbInjector injector = FbInjector.get(context);
        this.nameDataFactory = injector.getInstance(ThreadNameDataFactory.class);
        this.tileDataFactory = injector.getInstance(ThreadTileDataFactory.class);
    }

    public GroupContactRow getContactRow() {
        return this.contactRow;
    }

    /**
     * contactRow must be non-null, because bindRow reads its thread summary immediately.
     */
    public void setContactRow(GroupContactRow contactRow) {
        this.contactRow = contactRow;
        bindRow();
    }

    private void bindRow() {
        ThreadSummary summary = this.contactRow.getThreadSummary();
        // The same name data feeds both the name view and, for custom-named threads, the
        // description view.
        ThreadNameInput nameData = this.nameDataFactory.createNameData(summary);
        this.nameView.setData(nameData);
        this.tileView.setThreadTileViewData(this.tileDataFactory.createTileData(summary));
        // The description reuses the name data and shows only for custom-named threads. Otherwise
        // it is GONE so it takes no space.
        if (summary.hasCustomName()) {
            this.descriptionView.setData(nameData);
            this.descriptionView.setVisibility(View.VISIBLE);
        } else {
            this.descriptionView.setVisibility(View.GONE);
        }
        updatePresenceIndicator();
    }

    private void updatePresenceIndicator() {
        // Whether the icon shows and which status it has are set separately, so a row can carry
        // ONLINE status while its icon is hidden.
        this.presenceIndicator.setShowIcon(this.contactRow.showPresenceIcon());
        // The row's online flag is computed by ContactPickerRowFactory.createGroupRow, which
        // leaves it false unless group presence is shown and another participant is online.
        if (this.contactRow.hasOnlineParticipant()) {
            this.presenceIndicator.setStatus(PresenceStatus.ONLINE);
        } else {
            this.presenceIndicator.setStatus(PresenceStatus.NONE);
        }
    }
}
