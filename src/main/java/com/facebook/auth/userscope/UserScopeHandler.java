package com.facebook.auth.userscope;

/** Handler of the user scope, bound once in CoreAuthModule; nothing asks it for more yet. */
public interface UserScopeHandler {
}
