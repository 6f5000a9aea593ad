/*
 * Maps each recipient to its user's display name, so a list of recipients can be turned into the
 * names shown in the recipients row.
 */
package com.facebook.orca.broadcast;

import com.facebook.user.model.UserWithIdentifier;
import com.google.common.base.Function;

/** A recipient's display name, for the recipients row. */
final class UserNameFunction implements Function<UserWithIdentifier, String> {
    final ComposeBroadcastFragment fragment;

    UserNameFunction(ComposeBroadcastFragment composeBroadcastFragment) {
        this.fragment = composeBroadcastFragment;
    }

    @Override
    public final String apply(UserWithIdentifier userWithIdentifier) {
        return userWithIdentifier.getUser().getDisplayName();
    }
}
