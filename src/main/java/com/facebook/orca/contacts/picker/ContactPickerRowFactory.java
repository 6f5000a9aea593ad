/*
 * Builds contact picker rows from users and group threads. It fills a ContactPickerUserRowBuilder
 * with a row style, source, app type and presence data read from PresenceManager, ChatContextCache
 * and LastActiveFormatter when the row is built. Users identified by FBID get Facebook-style rows,
 * while any other identifier type falls back to a TWO_LINE row that carries only the user. The
 * public create methods differ in whether presence is looked up, whether the row is pickable, and
 * which style and app type they set. Group rows get an online flag only when neue mode is off and
 * group presence is on.
 */
package com.facebook.orca.contacts.picker;

import com.facebook.auth.annotations.ViewerContextUserKey;
import com.facebook.contacts.cache.ChatContextCache;
import com.facebook.contacts.rows.ContactAppType;
import com.facebook.contacts.rows.ContactPickerUserRow;
import com.facebook.contacts.rows.ContactPickerUserRowBuilder;
import com.facebook.contacts.rows.ContactRowMenuHandler;
import com.facebook.contacts.rows.ContactRowSource;
import com.facebook.contacts.rows.ContactRowStyle;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.annotations.IsGroupPresenceEnabled;
import com.facebook.orca.neue.annotations.IsNeueModeEnabled;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.presence.LastActiveFormatter;
import com.facebook.orca.presence.PresenceTextStyle;
import com.facebook.orca.presence.PresenceVisibilityChecker;
import com.facebook.presence.Availability;
import com.facebook.presence.PresenceManager;
import com.facebook.presence.PresenceState;
import com.facebook.user.model.IdentifierType;
import com.facebook.user.model.LastActive;
import com.facebook.user.model.User;
import com.facebook.user.model.UserKey;
import com.facebook.user.model.UserWithIdentifier;
import com.google.common.base.Objects;

import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ContactPickerRowFactory {

    private final PresenceManager presenceManager;

    private final PresenceVisibilityChecker presenceVisibilityChecker;

    private final ChatContextCache chatContextCache;
    private final LastActiveFormatter lastActiveFormatter;
    private final Provider<UserKey> viewerUserKeyProvider;
    private final Provider<Boolean> groupPresenceEnabledProvider;
    private final Provider<Boolean> neueModeEnabledProvider;

    private static ContactPickerRowFactory createInstance(InjectorApi injectorApi) {
        return new ContactPickerRowFactory(injectorApi.getInstance(PresenceManager.class), PresenceVisibilityChecker.getInstance(injectorApi), injectorApi.getInstance(ChatContextCache.class), LastActiveFormatter.getInstance(injectorApi), UserKey.getViewerKeyProvider(injectorApi), injectorApi.getProvider(Boolean.class, IsGroupPresenceEnabled.class), injectorApi.getProvider(Boolean.class, IsNeueModeEnabled.class));
    }

    /**
     * Builds a new factory on every call; nothing is cached here.
     */
    public static ContactPickerRowFactory getInstance(InjectorApi injectorApi) {
        return createInstance(injectorApi);
    }

    @Inject
    public ContactPickerRowFactory(PresenceManager presenceManager, PresenceVisibilityChecker presenceVisibilityChecker, ChatContextCache chatContextCache, LastActiveFormatter lastActiveFormatter, @ViewerContextUserKey Provider<UserKey> viewerUserKeyProvider, @IsGroupPresenceEnabled Provider<Boolean> groupPresenceEnabledProvider, @IsNeueModeEnabled Provider<Boolean> neueModeEnabledProvider) {
        this.presenceManager = presenceManager;
        this.presenceVisibilityChecker = presenceVisibilityChecker;
        this.chatContextCache = chatContextCache;
        this.lastActiveFormatter = lastActiveFormatter;
        this.viewerUserKeyProvider = viewerUserKeyProvider;
        this.groupPresenceEnabledProvider = groupPresenceEnabledProvider;
        this.neueModeEnabledProvider = neueModeEnabledProvider;
    }

    /**
     * The row is not pickable and has no presence: ONE_LINE for FBID users, TWO_LINE otherwise.
     */
    public final ContactPickerUserRow createRow(UserWithIdentifier userWithIdentifier, ContactRowSource source) {
        return createRowBuilder(userWithIdentifier, false, source).build();
    }

    public final ContactPickerUserRow createRowWithPresence(UserWithIdentifier userWithIdentifier, ContactRowSource source) {
        return createRowBuilder(userWithIdentifier, true, source).build();
    }

    /**
     * Same as createRowWithPresence, with the row marked pickable and its picked state set.
     */
    public final ContactPickerUserRow createPickableRowWithPresence(UserWithIdentifier userWithIdentifier, ContactRowSource source, boolean picked) {
        return createRowBuilder(userWithIdentifier, true, source).setPickable().setPicked(picked).build();
    }

    /**
     * Same as createRow, with the row marked pickable and its picked state set.
     */
    public final ContactPickerUserRow createPickableRow(UserWithIdentifier userWithIdentifier, ContactRowSource source, boolean picked) {
        return createRowBuilder(userWithIdentifier, false, source).setPickable().setPicked(picked).build();
    }

    public final ContactPickerUserRow createNeuePickerRow(UserWithIdentifier userWithIdentifier, ContactRowSource source, boolean picked, boolean withPresence) {
        ContactPickerUserRowBuilder builder = createRowBuilder(userWithIdentifier, false, source).setPickable().setPicked(picked);
        // This overrides the base ONE_LINE or TWO_LINE style with a neue style for every
        // identifier type. Presence is disabled here even for the with-presence style.
        builder.setAppType(this.presenceVisibilityChecker.isPresenceEnabled(userWithIdentifier.getUser()) ? ContactAppType.ON_MESSENGER : ContactAppType.ON_FACEBOOK).setPresenceEnabled(false).setRowStyle(withPresence ? ContactRowStyle.NEUE_PICKER_WITH_PRESENCE : ContactRowStyle.NEUE_PICKER);
        // Presence flags are set only for FBID users in the with-presence style; the item view's
        // neue-with-presence branch reads them.
        if (IdentifierType.FBID == userWithIdentifier.getUserIdentifier().getType() && withPresence) {
            User user = userWithIdentifier.getUser();
            PresenceState presenceState = this.presenceManager.getPresenceState(user.getUserKey());
            builder.setAvailableOnMobile(presenceState.isAvailableOnMobile()).setAvailableOnWeb(presenceState.isAvailableOnWeb()).setOnline(presenceState.getAvailability() == Availability.AVAILABLE);
        }
        return builder.build();
    }

    /**
     * Unlike the other neue method, this row is not pickable, has presence enabled, looks up no
     * presence flags and records the source for any identifier type.
     */
    public final ContactPickerUserRow createNeueRow(UserWithIdentifier userWithIdentifier, ContactRowSource source) {
        boolean onMessenger = this.presenceVisibilityChecker.isPresenceEnabled(userWithIdentifier.getUser());
        return new ContactPickerUserRowBuilder().setUser(userWithIdentifier).setRowStyle(ContactRowStyle.NEUE_PICKER).setPresenceEnabled(true).setRowSource(source).setAppType(onMessenger ? ContactAppType.ON_MESSENGER : ContactAppType.ON_FACEBOOK).build();
    }

    /**
     * FBID users start as ONE_LINE rows with the source recorded; presence data is added only when
     * withPresence is true. Other identifier types get a TWO_LINE builder without a source.
     */
    private ContactPickerUserRowBuilder createRowBuilder(UserWithIdentifier userWithIdentifier, boolean withPresence, ContactRowSource source) {
        ContactPickerUserRowBuilder builder;
        User user = userWithIdentifier.getUser();
        if (IdentifierType.FBID == userWithIdentifier.getUserIdentifier().getType()) {
            ContactPickerUserRowBuilder oneLineBuilder = new ContactPickerUserRowBuilder().setUser(userWithIdentifier).setRowStyle(ContactRowStyle.ONE_LINE).setPresenceEnabled(withPresence).setRowSource(source);
            if (withPresence) {
                boolean online = this.presenceManager.isOnline(user.getUserKey());
                LastActive lastActive = this.presenceManager.getLastActive(user.getUserKey());
                PresenceState presenceState = this.presenceManager.getPresenceState(user.getUserKey());
                boolean onMessenger = this.presenceVisibilityChecker.isPresenceEnabled(user);
                // Online users get null last-active text and zero hours; offline users get
                // SHORT-style text. The null text makes the Messenger-tab item view hide its
                // presence indicator.
                oneLineBuilder.setOnline(online).setPushable(presenceState.isPushable()).setChatContext(this.chatContextCache.getChatContext(user.getUserKey())).setLastActiveText(online ? null : this.lastActiveFormatter.formatLastActive(lastActive, presenceState, PresenceTextStyle.SHORT)).setHoursSinceActive(online ? 0 : LastActiveFormatter.getHoursSinceActive(lastActive, presenceState)).setAppType(onMessenger ? ContactAppType.ON_MESSENGER : ContactAppType.ON_FACEBOOK);
                builder = oneLineBuilder;
            } else {
                builder = oneLineBuilder;
            }
        } else {
            builder = new ContactPickerUserRowBuilder().setUser(userWithIdentifier).setRowStyle(ContactRowStyle.TWO_LINE);
        }
        return builder;
    }

    public final GroupContactRow createGroupRow(ThreadSummary threadSummary, GroupContactRowListener listener) {
        // Example: neue off with group presence on scans the participants; neue on skips the scan
        // and leaves hasOnlineParticipant false.
        boolean showPresence = !this.neueModeEnabledProvider.get().booleanValue() && this.groupPresenceEnabledProvider.get().booleanValue();
        boolean hasOnlineParticipant = false;
        if (showPresence) {
            UserKey viewerKey = this.viewerUserKeyProvider.get();
            Iterator<ThreadParticipant> it = threadSummary.getParticipants().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UserKey participantKey = it.next().getUserKey();
                // The viewer is skipped so that only other participants count; Guava's
                // Objects.equal tolerates null keys. The loop stops at the first online
                // participant.
                if (!Objects.equal(viewerKey, participantKey) && this.presenceManager.isOnline(participantKey)) {
                    hasOnlineParticipant = true;
                    break;
                }
            }
        }
        return new GroupContactRow(threadSummary, showPresence, hasOnlineParticipant, listener);
    }

    /**
     * The caller picks the style. The app type comes from user.isMessengerUser, not from the
     * visibility checker the other methods use.
     */
    public final ContactPickerUserRow createRowWithMenuHandler(UserWithIdentifier userWithIdentifier, ContactRowSource source, ContactRowStyle rowStyle, ContactRowMenuHandler menuHandler) {
        User user = userWithIdentifier.getUser();
        ContactPickerUserRowBuilder builder = new ContactPickerUserRowBuilder();
        builder.setRowSource(source);
        if (IdentifierType.FBID == userWithIdentifier.getUserIdentifier().getType()) {
            PresenceState presenceState = this.presenceManager.getPresenceState(user.getUserKey());
            builder.setUser(userWithIdentifier).setRowStyle(rowStyle).setPresenceEnabled(true).setAvailableOnMobile(presenceState.isAvailableOnMobile()).setAvailableOnWeb(presenceState.isAvailableOnWeb()).setOnline(presenceState.getAvailability() == Availability.AVAILABLE).setPushable(presenceState.isPushable()).setMenuHandler(menuHandler);
            builder.setAppType(user.isMessengerUser() ? ContactAppType.ON_MESSENGER : ContactAppType.ON_FACEBOOK);
        } else {
            // Replaces the builder, so the source set above is dropped and these rows never
            // receive the menu handler.
            builder = new ContactPickerUserRowBuilder().setUser(userWithIdentifier).setRowStyle(ContactRowStyle.TWO_LINE);
        }
        return builder.build();
    }
}
