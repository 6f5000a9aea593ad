package com.facebook.auth.userscope;

/** The UserScopeHandler CoreAuthModule binds. */
public class DefaultUserScopeHandler implements UserScopeHandler {
  public DefaultUserScopeHandler() {}
}
