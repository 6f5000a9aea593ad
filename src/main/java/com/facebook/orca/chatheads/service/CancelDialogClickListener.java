/*
 * Dialog button handler that cancels the clicked dialog, then reports to the owning service
 * through its static onDialogFinished hook, whichever button was pressed.
 */
package com.facebook.orca.chatheads.service;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ChatHeadService service;

    CancelDialogClickListener(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        ChatHeadService.onDialogFinished(this.service);
    }
}
