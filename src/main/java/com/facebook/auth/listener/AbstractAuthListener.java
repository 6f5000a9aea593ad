package com.facebook.auth.listener;

/** Base of AuthListeners; subclasses override the hooks they need. */
public abstract class AbstractAuthListener implements AuthListener {
}
