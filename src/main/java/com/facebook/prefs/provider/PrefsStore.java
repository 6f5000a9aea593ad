package com.facebook.prefs.provider;

/** A feature's own store of preferences, bound per feature under a binding annotation. */
public interface PrefsStore {
}
