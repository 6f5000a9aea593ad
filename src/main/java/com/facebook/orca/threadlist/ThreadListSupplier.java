/*
 * Supplies a new ThreadListComponent built from the owning data source's context on every get
 * call.
 */
package com.facebook.orca.threadlist;

import com.google.common.base.Supplier;

final class ThreadListSupplier implements Supplier {
    final ThreadListDataSource owner;

    private ThreadListSupplier(ThreadListDataSource dataSource) {
        this.owner = dataSource;
    }

    ThreadListSupplier(ThreadListDataSource dataSource, byte b) {
        this(dataSource);
    }

    @Override
    public final Object get() {
        return createComponent();
    }

    private ThreadListComponent createComponent() {
        return new ThreadListComponent(this.owner.context);
    }
}
