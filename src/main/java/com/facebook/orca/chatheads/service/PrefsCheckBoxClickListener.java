/*
 * Dialog confirm handler that stores the checkbox state as the dialog choice preference,
 * broadcasts a primary-service update, then dismisses the dialog and reports it finished to the
 * service.
 */
package com.facebook.orca.chatheads.service;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.facebook.orca.prefs.PrefKeys;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;

final class PrefsCheckBoxClickListener implements DialogInterface.OnClickListener {
    final CheckBox checkBox;
    final ChatHeadService service;

    PrefsCheckBoxClickListener(ChatHeadService chatHeadService, CheckBox checkBox) {
        this.service = chatHeadService;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FbSharedPreferencesEditor editor = this.service.prefs.edit();
        editor.putBoolean(PrefKeys.CHAT_HEADS_DIALOG_CHOICE, this.checkBox.isChecked());
        // Committed before the broadcast so the new choice is already written when receivers react
        // to the update.
        editor.commit();
        this.service.broadcaster.broadcastUpdate();
        dialogInterface.dismiss();
        ChatHeadService.onDialogFinished(this.service);
    }
}
