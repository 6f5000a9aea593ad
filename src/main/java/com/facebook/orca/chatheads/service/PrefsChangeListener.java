/*
 * Preference listener that routes changes to the service. The chat heads key and the chat heads
 * setting each have their own handler. Any other key change dismisses the chat heads if they are
 * showing and the enabled provider returns false.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.orca.chatheads.prefs.ChatHeadsPrefKeys;
import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.OnPrefChangeListener;

final class PrefsChangeListener implements OnPrefChangeListener {
    final ChatHeadService service;

    PrefsChangeListener(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onPrefChanged(PrefKey key) {
        if (ChatHeadsPrefKeys.CHAT_HEADS_KEY.equals(key)) {
            this.service.onChatHeadsKeyChanged();
        } else if (PrefKeys.CHAT_HEADS_SETTING.equals(key)) {
            this.service.onChatHeadsSettingChanged();
        } else if (this.service.isChatHeadsShowing() && !this.service.chatHeadsEnabledProvider.get()) {
            this.service.dismissChatHeads();
        }
    }
}
