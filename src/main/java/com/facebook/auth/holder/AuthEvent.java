package com.facebook.auth.holder;

/** An event of the session, carried by AuthSingletonHolder to AuthEventHandlers. */
public abstract class AuthEvent {
}
