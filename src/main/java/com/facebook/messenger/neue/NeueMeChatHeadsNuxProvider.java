/*
 * Supplies a Boolean on each get() by combining two injected Boolean providers. The result is true
 * only when the chat-heads-default provider yields true and the NUX-pending provider yields false.
 */
package com.facebook.messenger.neue;

import com.facebook.orca.chatheads.annotations.DefaultIsChatHeadsEnabled;
import com.facebook.orca.neue.annotations.IsNeueNuxPending;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Provides true when chat heads are enabled by default and the neue NUX is no longer pending.
 */
public class NeueMeChatHeadsNuxProvider implements Provider<Boolean> {
    private final Provider<Boolean> chatHeadsDefault;
    private final Provider<Boolean> nuxPending;

    @Inject
    public NeueMeChatHeadsNuxProvider(@DefaultIsChatHeadsEnabled Provider<Boolean> chatHeadsDefault, @IsNeueNuxPending Provider<Boolean> nuxPending) {
        this.chatHeadsDefault = chatHeadsDefault;
        this.nuxPending = nuxPending;
    }

    @Override
    public Boolean get() {
        return shouldShowNeue();
    }

    private Boolean shouldShowNeue() {
        // Short-circuits, so nuxPending is not queried when chatHeadsDefault yields false. Both
        // providers must return non-null, since their values are unboxed.
        return (this.chatHeadsDefault.get() && !this.nuxPending.get());
    }
}
