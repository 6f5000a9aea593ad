/*
 * Clickable span for the terms link in PhoneConfirmationFragment. A tap logs the click and then
 * opens the terms through the fragment.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class TermsClickableSpan extends ClickableSpan {
    final PhoneConfirmationFragment fragment;
    final int color;

    TermsClickableSpan(PhoneConfirmationFragment phoneConfirmationFragment, int color) {
        this.fragment = phoneConfirmationFragment;
        this.color = color;
    }

    @Override
    public final void onClick(View view) {
        PhoneConfirmationFragment.logTermsClick(this.fragment);
        PhoneConfirmationFragment.openTerms(this.fragment);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Only the color is set, and super is not called, so the span gets none of ClickableSpan's
        // default underline.
        textPaint.setColor(this.color);
    }
}
