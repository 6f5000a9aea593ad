/*
 * Injection provider that returns a new ThreadListMemoryReporter on each get call, with no
 * caching.
 */
package com.facebook.orca.threadlist;

import com.facebook.inject.AbstractProvider;

public final class ThreadListMemoryReporterProvider extends AbstractProvider {
    @Override
    public final Object get() {
        return createReporter();
    }

    private static ThreadListMemoryReporter createReporter() {
        return new ThreadListMemoryReporter();
    }
}
