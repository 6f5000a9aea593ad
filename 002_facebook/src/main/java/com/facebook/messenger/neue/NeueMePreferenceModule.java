package com.facebook.messenger.neue;

import com.facebook.inject.AbstractModule;
import com.facebook.orca.chatheads.annotations.IsChatHeadsPermitted;
import com.facebook.push.annotations.IsMobileOnlineAvailabilityEnabled;

/**
 * Binds the settings screen to its members injector, so the screen gets its dependencies when
 * created, and gives the two flags the screen reads a default for when no module binds them: the
 * "show when active" switch is offered, and chat heads (which have no service in this build) are
 * not.
 */
public class NeueMePreferenceModule extends AbstractModule {
  @Override
  protected void configure() {
    getModuleBinder().bindComponent(NeueMePreferenceActivity.class)
        .toInjector(new NeueMePreferenceInjector());
    bindDefault(Boolean.class).annotatedWith(IsMobileOnlineAvailabilityEnabled.class).toInstance(true);
    bindDefault(Boolean.class).annotatedWith(IsChatHeadsPermitted.class).toInstance(false);
  }
}
