/*
 * Provider that holds an injector and, on each get() call, builds a new ContactNameIndexer through
 * ContactNameIndexer.getInstance, which constructs a fresh indexer every time.
 */
package com.facebook.contacts.db;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

public final class ContactNameIndexerProvider implements Provider {
    private final InjectorApi injector;

    ContactNameIndexerProvider(InjectorApi injector) {
        this.injector = injector;
    }

    @Override
    public final Object get() {
        return createIndexer();
    }

    private ContactNameIndexer createIndexer() {
        return ContactNameIndexer.getInstance(this.injector);
    }
}
