/*
 * Supplies one process-wide instance that maps quick experiment info to a
 * ThreadListExperimentConfig. getInstance() creates the object lazily inside a Singleton injection
 * scope with a base context pushed, and unwinds both in finally blocks. getExperimentConfig() then
 * reads the experiment membership flag and up to three string parameters.
 */
package com.facebook.orca.threadlist;

import com.facebook.abtest.qe.config.QuickExperimentConfigFactory;
import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectionScopeStack;
import com.google.common.base.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns quick experiment info into a ThreadListExperimentConfig.
 */
public class ThreadListExperimentProvider implements QuickExperimentConfigFactory {
    /**
     * Null until the first successful getInstance() call; read and written only under the class
     * lock.
     */
    private static ThreadListExperimentProvider instance;

    private static ThreadListExperimentProvider createInstance() {
        return new ThreadListExperimentProvider();
    }

    @Override
    public final Object getExperimentConfig(QuickExperimentInfo quickExperimentInfo) {
        // The config is returned typed as Object, matching the factory method's signature.
        return parseExperimentInfo(quickExperimentInfo);
    }

    /**
     * Builds the shared instance once, under the class lock, so concurrent callers all get the
     * same object.
     */
    public static ThreadListExperimentProvider getInstance(InjectorApi injectorLike) {
        ThreadListExperimentProvider threadListExperimentProvider;
        synchronized (ThreadListExperimentProvider.class) {
            // If creation throws, instance stays null and the exception propagates, so the next
            // call tries again.
            if (instance == null) {
                InjectionScopeStack scopeTracker = InjectionScopeStack.getInstance();
                // Creation runs in Singleton scope with a base context pushed.
                scopeTracker.enterScope(Singleton.class);
                try {
                    ContextScope injectorThreadStack = injectorLike.getInstance(ContextScope.class);
                    injectorThreadStack.pushBaseContext();
                    try {
                        injectorLike.getApplicationInjector();
                        instance = createInstance();
                    } finally {
                        // Pop runs even if creation throws, so the pushed base context never stays
                        // on the stack.
                        injectorThreadStack.pop();
                    }
                } finally {
                    // Exiting in the outer finally keeps the scope stack balanced even when the
                    // ContextScope lookup itself fails.
                    scopeTracker.exitScope(Singleton.class);
                }
            }
            threadListExperimentProvider = instance;
        }
        return threadListExperimentProvider;
    }

    @Inject
    public ThreadListExperimentProvider() {
    }

    /**
     * Outside the experiment all three fields are null; inside, each absent parameter ("message",
     * "group", "broadcast") is also null.
     */
    private static ThreadListExperimentConfig parseExperimentInfo(QuickExperimentInfo quickExperimentInfo) {
        if (!quickExperimentInfo.isInExperiment()) {
            return new ThreadListExperimentConfig(null, null, null, (byte) 0);
        }
        Optional<String> messageParam = quickExperimentInfo.getParameter("message");
        // Optional.get() throws on an absent value, so each parameter is checked with isPresent()
        // first; for example, with only "group" present the config gets (null, group, null).
        String message = messageParam.isPresent() ? messageParam.get() : null;
        Optional<String> groupParam = quickExperimentInfo.getParameter("group");
        String group = groupParam.isPresent() ? groupParam.get() : null;
        Optional<String> broadcastParam = quickExperimentInfo.getParameter("broadcast");
        String broadcast = broadcastParam.isPresent() ? broadcastParam.get() : null;
        return new ThreadListExperimentConfig(message, group, broadcast, (byte) 0);
    }
}
