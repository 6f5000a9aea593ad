package com.facebook.auth.listener;

import com.facebook.auth.component.AuthComponent;

/** Listens for login and logout; bound in its own set, called like every AuthComponent. */
public interface AuthListener extends AuthComponent {
}
