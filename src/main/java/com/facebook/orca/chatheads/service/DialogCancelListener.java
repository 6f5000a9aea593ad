/*
 * Cancel listener that reports to the owning service through its static onDialogFinished hook
 * whenever the dialog is cancelled.
 */
package com.facebook.orca.chatheads.service;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ChatHeadService service;

    DialogCancelListener(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ChatHeadService.onDialogFinished(this.service);
    }
}
