package com.facebook.messenger.neue;

import com.facebook.common.util.TriState;
import com.facebook.inject.AbstractModule;
import com.facebook.messenger.neue.availability.ChatAvailabilityProvider;
import com.facebook.messenger.neue.availability.policy.ChatAvailabilityState;
import com.facebook.messenger.reflex.IsReflexNeueAppEnabled;
import com.facebook.orca.annotations.IsNewUserNotificationsAvailable;
import com.facebook.orca.annotations.IsPhotosAutoDownloadAvailable;
import com.facebook.orca.chatheads.annotations.IsChatHeadsPermitted;
import com.facebook.push.annotations.IsMobileOnlineAvailabilityEnabled;
import com.facebook.reflex.view.ReflexViewFactory;
import com.facebook.reflex.view.ReflexViewFactoryProvider;

/**
 * Binds the settings screen to its members injector, so the screen gets its dependencies when
 * created, and gives the two flags the screen reads a default for when no module binds them: the
 * "show when active" switch is offered, and chat heads are not (the chat heads module offers them
 * once the first-run flow is done). The screen's other flags (photo auto-download, new-user notifications) have no feature in
 * this build and default to off, as does the Reflex gate (the home screen's view substitution).
 */
public class NeueMePreferenceModule extends AbstractModule {
  @Override
  protected void configure() {
    getModuleBinder().bindComponent(NeueMePreferenceActivity.class)
        .toInjector(new NeueMePreferenceInjector());
    // Each screen's chat availability gets its own holder.
    bind(ChatAvailabilityState.class).toProvider(new ChatAvailabilityProvider());
    bindDefault(Boolean.class).annotatedWith(IsMobileOnlineAvailabilityEnabled.class).toInstance(true);
    bindDefault(Boolean.class).annotatedWith(IsChatHeadsPermitted.class).toInstance(false);
    bindDefault(Boolean.class).annotatedWith(IsPhotosAutoDownloadAvailable.class).toInstance(false);
    bindDefault(TriState.class).annotatedWith(IsNewUserNotificationsAvailable.class).toInstance(TriState.NO);
    bindDefault(Boolean.class).annotatedWith(IsReflexNeueAppEnabled.class).toInstance(false);
    bind(ReflexViewFactory.class).toProvider(new ReflexViewFactoryProvider());
  }
}
