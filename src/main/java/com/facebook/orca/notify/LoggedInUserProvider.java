/*
 * Supplies Boolean.TRUE when the logged-in user provider yields a user and FALSE when it yields
 * null; the user is looked up again on each get().
 */
package com.facebook.orca.notify;

import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.user.model.User;

import javax.inject.Inject;
import javax.inject.Provider;

public class LoggedInUserProvider
    implements Provider {
    private final Provider<User> userProvider;

    @Override
    public final Object get()
    {
        return isLoggedIn();
    }

    @Inject
    public LoggedInUserProvider(@LoggedInUser Provider<User> provider)
    {
        userProvider = provider;
    }

    private Boolean isLoggedIn()
    {
        return Boolean.valueOf(userProvider.get() != null);
    }
}
