/*
 * Declares the presence module's dependency on CommonModule and makes requests for UserStore
 * resolve to OrcaUserStore.
 */
package com.facebook.orca.presence;

import com.facebook.common.module.CommonModule;
import com.facebook.inject.AbstractModule;
import com.facebook.orca.thread.OrcaUserStore;
import com.facebook.user.store.UserStore;

public class PresenceModule extends AbstractModule {

  @Override
  protected final void configure() {
    require(CommonModule.class);
    bind(UserStore.class).to(OrcaUserStore.class);
  }
}
