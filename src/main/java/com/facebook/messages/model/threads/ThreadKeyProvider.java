/*
 * Injection provider whose get builds a new ThreadKey from the viewer-context user key on every
 * call.
 */
package com.facebook.messages.model.threads;

import com.facebook.inject.AbstractProvider;
import com.facebook.user.model.UserKey;

public final class ThreadKeyProvider extends AbstractProvider
{
    private ThreadKey createThreadKey()
    {
        return new ThreadKey(UserKey.getViewerContextUserKey(this));
    }

    @Override
    public final Object get()
    {
        return createThreadKey();
    }
}
