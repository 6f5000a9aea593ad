/*
 * Renders one user row in the contact picker. setContactRow stores a ContactPickerUserRow, and
 * bindRow pushes it into the cached child views: the name's color and text, a user tile with a
 * badge, the presence indicator, the status line's visibility and text, two picked toggles and a
 * popup menu anchor. Almost every choice branches on the row's ContactRowStyle through the small
 * is* helpers, and on whether the user key type is FACEBOOK or ADDRESS_BOOK. The contactRow field
 * is package-visible so PopupMenuItemListener can hand the bound row to the menu handler.
 */
package com.facebook.orca.contacts.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.R;
import com.facebook.common.util.StringUtils;
import com.facebook.contacts.graphql.ChatContextHelper;
import com.facebook.contacts.graphql.ChatContext;
import com.facebook.contacts.rows.ContactAppType;
import com.facebook.contacts.rows.ContactPickerUserRow;
import com.facebook.contacts.rows.ContactRowMenuHandler;
import com.facebook.contacts.rows.ContactRowSource;
import com.facebook.contacts.rows.ContactRowStyle;
import com.facebook.orca.presence.PresenceIndicatorView;
import com.facebook.orca.presence.PresenceStatus;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKeyType;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;
import com.facebook.widget.CustomRelativeLayout;
import com.facebook.widget.text.SimpleVariableTextLayoutView;
import com.facebook.widget.tiles.TileBadge;

public final class ContactPickerItemView extends CustomRelativeLayout {

    /**
     * Read by PopupMenuItemListener when a menu item is clicked, so the handler receives the row
     * bound at click time, not the row bound when the menu was built.
     */
    ContactPickerUserRow contactRow;

    private SimpleVariableTextLayoutView nameView;
    private TextView statusView;
    private UserTileView userTileView;
    private PresenceIndicatorView presenceIndicator;
    private ToggleButton pickedCheckbox;
    private ToggleButton secondaryPickedCheckbox;
    private View popupMenuAnchor;

    public ContactPickerItemView(Context context) {
        this(context, (byte) 0);
    }

    private ContactPickerItemView(Context context, byte unused) {
        this(context, R.attr.contactPickerItemStyle);
    }

    /**
     * Inflates the layout and caches the child views once; bindRow only updates them.
     */
    private ContactPickerItemView(Context context, int defStyle) {
        super(context, null, defStyle);
        setContentView(R.layout.orca_contact_picker_list_item);
        this.nameView = (SimpleVariableTextLayoutView) getView(R.id.contact_name);
        this.statusView = (TextView) getView(R.id.contact_status);
        this.userTileView = (UserTileView) getView(R.id.contact_user_tile_image);
        this.presenceIndicator = (PresenceIndicatorView) getView(R.id.contact_presence_indicator);
        this.pickedCheckbox = (ToggleButton) getView(R.id.is_picked_checkbox);
        this.secondaryPickedCheckbox = (ToggleButton) getView(R.id.is_picked_secondary_checkbox);
        this.popupMenuAnchor = getView(R.id.popup_menu_anchor);
    }

    public final void setContactRow(ContactPickerUserRow contactRow) {
        this.contactRow = contactRow;
        bindRow();
    }

    public final ContactPickerUserRow getContactRow() {
        return this.contactRow;
    }

    private void bindRow() {
        User user = this.contactRow.getUser();
        // Only the neue picker colors the name by picked state. Picked rows use the primary color,
        // unpicked rows black. Other styles leave the color unchanged.
        if (isNeuePicker()) {
            if (this.contactRow.isPicked()) {
                this.nameView.setTextColor(getResources().getColor(R.color.orca_neue_primary));
            } else {
                this.nameView.setTextColor(Color.BLACK);
            }
        }
        this.nameView.setText(user.getDisplayName());
        // getBadge chooses the badge from the row style and the app type.
        this.userTileView.setParams(TileParams.forUserWithOptions(user, getBadge()));
        updatePresenceIndicator();
        // Visibility is computed separately from the text. Whenever updateStatusText writes
        // nothing, the rules here have already hidden the view, so stale text from an earlier bind
        // is never shown.
        updateStatusVisibility();
        updateStatusText();
        updateCheckboxes();
        ContactRowMenuHandler menuHandler = this.contactRow.getMenuHandler();
        // A new click listener is attached on each bind. Without a handler the anchor is GONE; any
        // older listener stays attached, but a GONE view gets no taps.
        if (menuHandler != null) {
            this.popupMenuAnchor.setVisibility(View.VISIBLE);
            this.popupMenuAnchor.setOnClickListener(new PopupMenuClickListener(this, menuHandler));
            return;
        }
        this.popupMenuAnchor.setVisibility(View.GONE);
    }

    private void updatePresenceIndicator() {
        // Presence is hidden as INVISIBLE, which keeps its space. This happens on the
        // Messenger tab when there is no last-active text, and for neue picker rows that come from
        // autocomplete.
        if ((isMessengerTab() && this.contactRow.getLastActiveText() == null) || (isNeuePicker() && this.contactRow.getRowSource() == ContactRowSource.AUTO_COMPLETE)) {
            this.presenceIndicator.setVisibility(View.INVISIBLE);
        } else if (this.contactRow.getUser().getType() != UserKeyType.FACEBOOK) {
            this.presenceIndicator.setStatus(PresenceStatus.NONE);
        } else {
            this.presenceIndicator.setVisibility(View.VISIBLE);
            // On the Messenger tab, a row with last-active text shows that text with NONE status
            // and zero hours.
            if (isMessengerTab() && this.contactRow.getLastActiveText() != null) {
                this.presenceIndicator.setStatusWithText(PresenceStatus.NONE, this.contactRow.getLastActiveText(), 0);
            } else if (isFacebookTab() || isNeuePickerWithPresence()) {
                this.presenceIndicator.setTextColor(getResources().getColor(R.color.neue_presence_text_color));
                if (this.contactRow.isAvailableOnMobile()) {
                    this.presenceIndicator.setStatus(PresenceStatus.AVAILABLE_ON_MOBILE);
                } else if (this.contactRow.isAvailableOnWeb() || this.contactRow.isOnline()) {
                    this.presenceIndicator.setStatus(PresenceStatus.AVAILABLE_ON_WEB);
                } else {
                    this.presenceIndicator.setStatus(PresenceStatus.NONE);
                }
            } else {
                // All other styles land here, including ONE_LINE, TWO_LINE and neue picker rows
                // whose source is not autocomplete. The order of precedence is nearby, then
                // online, then pushable, then none.
                this.presenceIndicator.setShowIcon(this.contactRow.showPresenceIcon());
                // Nearby is read from the chat context, so a nearby user shows NEARBY even when
                // online.
                if (isNearby()) {
                    this.presenceIndicator.setStatus(PresenceStatus.NEARBY);
                } else if (this.contactRow.isOnline()) {
                    this.presenceIndicator.setStatus(PresenceStatus.ONLINE);
                } else if (this.contactRow.isPushable()) {
                    // Example: a pushable ONE_LINE row shows PUSHABLE with its last-active text
                    // and hours since active, while a pushable TWO_LINE row shows PUSHABLE alone.
                    if (isOneLine()) {
                        this.presenceIndicator.setStatusWithText(PresenceStatus.PUSHABLE, this.contactRow.getLastActiveText(), this.contactRow.getHoursSinceActive());
                    } else {
                        this.presenceIndicator.setStatus(PresenceStatus.PUSHABLE);
                    }
                } else {
                    this.presenceIndicator.setStatus(PresenceStatus.NONE);
                }
            }
        }
    }

    /**
     * Facebook users with a chat context or the new-Messenger-contact flag always show the status.
     * Other Facebook users hide it when offline, not pushable and without either status line, and
     * otherwise show it only in TWO_LINE. Address-book users show it only in TWO_LINE, and any
     * other key type hides it. Example: an online FACEBOOK ONE_LINE user without chat context gets
     * visible = false, so the view is GONE.
     */
    private void updateStatusVisibility() {
        boolean visible = true;
        User user = this.contactRow.getUser();
        boolean twoLine = isTwoLine();
        if (user.getType() == UserKeyType.FACEBOOK) {
            if (this.contactRow.getChatContext() == null && !this.contactRow.isNewMessengerContact()) {
                if (!this.contactRow.isOnline() && !this.contactRow.isPushable() && user.getStatusLine() == null && user.getSecondaryStatusLine() == null) {
                    visible = false;
                } else {
                    visible = twoLine;
                }
            }
        } else if (user.getType() != UserKeyType.ADDRESS_BOOK) {
            visible = false;
        } else {
            visible = twoLine;
        }
        this.statusView.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Text precedence for Facebook users is chat-context status, then the new-contact string, then
     * presence text, which is written only for TWO_LINE rows. Two-line address-book rows show the
     * display text of the user's identifier.
     */
    private void updateStatusText() {
        User user = this.contactRow.getUser();
        if (user.getType() == UserKeyType.FACEBOOK) {
            if (this.contactRow.getChatContext() != null) {
                this.statusView.setText(this.contactRow.getChatContext().getContextStatus().getText());
            } else if (this.contactRow.isNewMessengerContact()) {
                this.statusView.setText(getContext().getString(R.string.orca_new_messenger_contact_status));
            } else if (isTwoLine()) {
                setPresenceStatusText();
            }
        } else if (user.getType() == UserKeyType.ADDRESS_BOOK && isTwoLine()) {
            this.statusView.setText(this.contactRow.getUserWithIdentifier().getUserIdentifier().getDisplayText(getResources()));
        }
    }

    /**
     * Precedence is active now, then last-active text for pushable users, then the generic mobile
     * string, then the user's own status lines.
     */
    private void setPresenceStatusText() {
        if (this.contactRow.isOnline()) {
            this.statusView.setText(R.string.presence_active_now);
        } else if (this.contactRow.isPushable()) {
            // An empty last-active text falls back to the generic mobile string.
            if (!StringUtils.isEmpty(this.contactRow.getLastActiveText())) {
                this.statusView.setText(this.contactRow.getLastActiveText());
            } else {
                this.statusView.setText(R.string.presence_mobile);
            }
        } else {
            setUserStatusText();
        }
    }

    /**
     * The primary status line is preferred. When both lines are null nothing is written, and
     * updateStatusVisibility has already hidden the view in that case.
     */
    private void setUserStatusText() {
        User user = this.contactRow.getUser();
        if (user.getStatusLine() != null) {
            this.statusView.setText(user.getStatusLine());
        } else if (user.getSecondaryStatusLine() != null) {
            this.statusView.setText(user.getSecondaryStatusLine());
        }
    }

    /**
     * Unpickable rows hide both toggles. Pickable rows show both toggles with the same checked
     * state.
     */
    private void updateCheckboxes() {
        if (!this.contactRow.isPickable()) {
            this.pickedCheckbox.setVisibility(View.GONE);
            this.secondaryPickedCheckbox.setVisibility(View.GONE);
            return;
        }
        this.pickedCheckbox.setVisibility(View.VISIBLE);
        this.pickedCheckbox.setChecked(this.contactRow.isPicked());
        this.secondaryPickedCheckbox.setVisibility(View.VISIBLE);
        this.secondaryPickedCheckbox.setChecked(this.contactRow.isPicked());
    }

    private boolean isNeuePickerWithPresence() {
        return this.contactRow.getRowStyle() == ContactRowStyle.NEUE_PICKER_WITH_PRESENCE;
    }

    private boolean isNeuePicker() {
        return this.contactRow.getRowStyle() == ContactRowStyle.NEUE_PICKER;
    }

    private boolean isMessengerTab() {
        return this.contactRow.getRowStyle() == ContactRowStyle.MESSENGER_TAB;
    }

    private boolean isFacebookTab() {
        if (this.contactRow.getRowStyle() == ContactRowStyle.FACEBOOK_TAB) {
            return true;
        }
        return false;
    }

    private boolean isTwoLine() {
        return this.contactRow.getRowStyle() == ContactRowStyle.TWO_LINE;
    }

    private boolean isOneLine() {
        return this.contactRow.getRowStyle() == ContactRowStyle.ONE_LINE;
    }

    private boolean isNearby() {
        ChatContext chatContext = this.contactRow.getChatContext();
        // A missing chat context counts as not nearby.
        return chatContext == null ? false : ChatContextHelper.isNearby(chatContext);
    }

    /**
     * Only the Facebook tab, neue picker and Messenger tab styles get a badge. Example: a
     * FACEBOOK_TAB row with app type ON_MESSENGER gets MESSENGER, any other app type gets
     * FACEBOOK, and ONE_LINE or TWO_LINE rows get NONE.
     */
    private TileBadge getBadge() {
        if (isFacebookTab() || isNeuePicker() || isNeuePickerWithPresence() || isMessengerTab()) {
            return this.contactRow.getAppType() == ContactAppType.ON_MESSENGER ? TileBadge.MESSENGER : TileBadge.FACEBOOK;
        }
        return TileBadge.NONE;
    }
}
