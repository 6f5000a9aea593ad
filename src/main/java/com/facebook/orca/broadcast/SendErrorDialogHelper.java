/*
 * Builds and shows an alert with the error text and an OK button that only closes it. When a
 * thread id is given, a second button starts the thread view for that thread from the same
 * activity.
 */
package com.facebook.orca.broadcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.R;
import com.facebook.orca.threadview.ThreadViewActivity;

/**
 * Shows why a broadcast message was not sent; when the failed message's thread is known, the dialog
 * can open that thread.
 */
final class SendErrorDialogHelper {
    final void showSendError(final Activity activity, String message, final String threadId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_error_dialog_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // Without a thread id there is nothing to open, so the dialog keeps its OK button alone.
        if (threadId != null) {
            builder.setNeutralButton(R.string.broadcast_view_thread, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, ThreadViewActivity.class);
                    // The id travels under the "thread_id" extra. The captured activity is both
                    // the intent's context and the one that starts it.
                    intent.putExtra("thread_id", threadId);
                    activity.startActivity(intent);
                }
            });
        }
        builder.show();
    }
}
