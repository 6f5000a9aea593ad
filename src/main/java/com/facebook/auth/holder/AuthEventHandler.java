package com.facebook.auth.holder;

/** Receives AuthEvents from AuthSingletonHolder. */
public interface AuthEventHandler {
}
