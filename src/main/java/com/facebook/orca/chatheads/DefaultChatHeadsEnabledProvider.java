package com.facebook.orca.chatheads;

import com.facebook.inject.AbstractProvider;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;

/**
 * Chat heads on or off while the user has not set the switch: the answer given in the chat-head
 * service's first-use dialog, on until then.
 */
public class DefaultChatHeadsEnabledProvider extends AbstractProvider<Boolean> {
  @Override
  public Boolean get() {
    return getInstance(FbSharedPreferences.class).getBoolean(PrefKeys.CHAT_HEADS_DIALOG_CHOICE, true);
  }
}
