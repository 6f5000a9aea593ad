package com.facebook.messenger.neue.nux;

import com.facebook.analytics.AnalyticsModule;
import com.facebook.common.systemservice.SystemServiceModule;
import com.facebook.common.util.TriState;
import com.facebook.gk.GatekeeperTriStateProvider;
import com.facebook.http.module.HttpModule;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneConfirmationModule;
import com.facebook.orca.neue.annotations.IsNeueNuxPending;
import com.facebook.orca.prefs.MessagesPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

/** The first-run flow: phone confirmation and the gatekeepers that shape the flow. */
public class NuxModule extends AbstractModule {
  @Override
  protected void configure() {
    require(PhoneConfirmationModule.class);
    require(AnalyticsModule.class);
    require(HttpModule.class);
    require(SystemServiceModule.class);
    bind(TriState.class).annotatedWith(IsContactImportFirstNuxEnabled.class)
        .toProvider(new GatekeeperTriStateProvider("messenger_contact_import_first_nux_android"));
    bind(TriState.class).annotatedWith(IsDelaySkipPhoneConfirmationEnabled.class)
        .toProvider(new GatekeeperTriStateProvider("messenger_delay_skip_phone_confirmation_android"));
    // The first-run flow is due until its welcome step is passed; the internal settings' reset
    // makes it due again.
    bind(Boolean.class).annotatedWith(IsNeueNuxPending.class).toProvider(new AbstractProvider<Boolean>() {
      @Override
      public Boolean get() {
        return getInstance(FbSharedPreferences.class).getBoolean(MessagesPrefKeys.SHOW_WELCOME_STEP, true);
      }
    });
  }
}
