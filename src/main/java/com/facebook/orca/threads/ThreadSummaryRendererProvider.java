/*
 * Builds a new ThreadSummaryRenderer on each get call. Some dependencies come from getInstance by
 * class and others from each type's static factory given this provider.
 */
package com.facebook.orca.threads;

import android.content.res.Resources;

import com.facebook.inject.AbstractProvider;
import com.facebook.orca.emoji.EmojiSpanner;
import com.facebook.orca.neue.annotations.IsNeueModeEnabled;
import com.facebook.orca.notify.NotificationSettings;
import com.facebook.orca.thread.ParticipantNameHelper;
import com.facebook.orca.thread.ThreadNameCache;

/**
 * Provides ThreadSummaryRenderer instances.
 */
public final class ThreadSummaryRendererProvider
    extends AbstractProvider {
  @Override
  public ThreadSummaryRenderer get() {
    // The Neue flag is passed as a Provider keyed by Boolean and IsNeueModeEnabled, and the
    // renderer reads it only in its constructor.
    return new ThreadSummaryRenderer(
        getInstance(Resources.class),
        getInstance(ParticipantNameHelper.class),
        getInstance(ThreadNameCache.class),
        EmojiSpanner.getInstance(this),
        ThreadReadStateChecker.create(this),
        NotificationSettings.getInstance(this),
        getProvider(Boolean.class, IsNeueModeEnabled.class));
  }
}
