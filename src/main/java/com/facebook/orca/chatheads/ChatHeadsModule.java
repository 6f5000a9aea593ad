package com.facebook.orca.chatheads;

import com.facebook.analytics.AnalyticsModule;
import com.facebook.base.BaseModule;
import com.facebook.common.errorreporting.ErrorReportingModule;
import com.facebook.inject.AbstractModule;
import com.facebook.messenger.neue.NeueMeChatHeadsNuxProvider;
import com.facebook.orca.app.AppModule;
import com.facebook.orca.chatheads.annotations.DefaultIsChatHeadsEnabled;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;
import com.facebook.orca.chatheads.annotations.IsChatHeadsPermitted;
import com.facebook.orca.chatheads.annotations.IsChatHeadsTrackingDisabled;
import com.facebook.orca.chatheads.annotations.IsDiveHeadEnabled;
import com.facebook.orca.chatheads.annotations.IsDiveHeadShortcutNotificationEnabled;
import com.facebook.orca.chatheads.annotations.IsDiveHeadShortcutNotificationPermitted;
import com.facebook.orca.chatheads.annotations.IsHideChatHeadsFullscreenEnabled;
import com.facebook.orca.chatheads.service.ChatHeadsEnabledProvider;
import com.facebook.orca.notify.NotifyModule;
import com.facebook.prefs.shared.SharedPrefsModule;

/**
 * Binds the chat-head flags: on or off from the user's switch (default: the first-use dialog's
 * answer); chat heads are offered once the first-run flow is done, unless the first-use dialog
 * turned them down; the dive head, its shortcut notification and hiding over full-screen apps are
 * off unless another module turns them on.
 */
public class ChatHeadsModule extends AbstractModule {
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected void configure() {
    // Settings, signature permission, analytics, error reports, the notification peer and the
    // thread list component that the chat heads use.
    require(SharedPrefsModule.class);
    require(BaseModule.class);
    require(AnalyticsModule.class);
    require(ErrorReportingModule.class);
    require(NotifyModule.class);
    require(AppModule.class);
    bind(Boolean.class).annotatedWith(IsChatHeadsEnabled.class)
        .toProviderClass((Class) ChatHeadsEnabledProvider.class);
    bind(Boolean.class).annotatedWith(DefaultIsChatHeadsEnabled.class)
        .toProvider(new DefaultChatHeadsEnabledProvider());
    bind(Boolean.class).annotatedWith(IsChatHeadsPermitted.class)
        .toProviderClass((Class) NeueMeChatHeadsNuxProvider.class);
    bindDefault(Boolean.class).annotatedWith(IsDiveHeadEnabled.class).toInstance(Boolean.FALSE);
    bindDefault(Boolean.class).annotatedWith(IsDiveHeadShortcutNotificationPermitted.class)
        .toInstance(Boolean.FALSE);
    bindDefault(Boolean.class).annotatedWith(IsDiveHeadShortcutNotificationEnabled.class)
        .toInstance(Boolean.FALSE);
    bindDefault(Boolean.class).annotatedWith(IsHideChatHeadsFullscreenEnabled.class)
        .toInstance(Boolean.FALSE);
    bindDefault(Boolean.class).annotatedWith(IsChatHeadsTrackingDisabled.class)
        .toInstance(Boolean.FALSE);
  }
}
