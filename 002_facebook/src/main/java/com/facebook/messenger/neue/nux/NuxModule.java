package com.facebook.messenger.neue.nux;

import com.facebook.analytics.AnalyticsModule;
import com.facebook.common.systemservice.SystemServiceModule;
import com.facebook.common.util.TriState;
import com.facebook.gk.GatekeeperTriStateProvider;
import com.facebook.http.module.HttpModule;
import com.facebook.inject.AbstractModule;
import com.facebook.messenger.neue.nux.phoneconfirmation.PhoneConfirmationModule;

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
  }
}
