/*
 * Builds a new FolderResolver on each get call, taking the AuthSession instance and a
 * ViewerContext provider from the injector.
 */
package com.facebook.orca.threads;

import com.facebook.auth.session.AuthSession;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.inject.AbstractProvider;

public final class FolderResolverProvider extends AbstractProvider {
  @Override
  public FolderResolver get() {
    return new FolderResolver(
        getInstance(AuthSession.class),
        getProvider(ViewerContext.class));
  }
}
