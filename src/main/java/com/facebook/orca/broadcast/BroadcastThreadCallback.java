/*
 * Listener for thread creation started from BroadcastActivity. On success, and on either async
 * send, it logs an event, opens ThreadViewActivity for the result through "thread_id" or
 * "thread_view_spec", and finishes the broadcast flow. On failure it logs when it can and shows
 * either a send error dialog or a generic service error, and the activity stays open. Every event
 * is logged with SendMode.SINGLE_MESSAGE.
 */
package com.facebook.orca.broadcast;

import android.content.Intent;

import com.facebook.R;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.SendError;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.mqtt.config.ServiceErrorDialogs;
import com.facebook.orca.mqtt.config.ThreadCreateListener;
import com.facebook.orca.server.FetchThreadResult;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threadview.ThreadViewActivity;

final class BroadcastThreadCallback implements ThreadCreateListener {
    final BroadcastActivity activity;

    BroadcastThreadCallback(BroadcastActivity broadcastActivity) {
        this.activity = broadcastActivity;
    }

    /**
     * Unlike logResult, this method needs the result data to be a FetchThreadResult with a
     * non-null thread summary, because the thread id is read from it directly.
     */
    public final void onSuccess(OperationResult operationResult) {
        FetchThreadResult fetchThreadResult = (FetchThreadResult) operationResult.getResultData();
        logResult(fetchThreadResult, "create_thread_success");
        String threadId = fetchThreadResult.getThreadSummary().getThreadId();
        Intent intent = new Intent(this.activity, ThreadViewActivity.class);
        intent.putExtra("thread_id", threadId);
        this.activity.startActivity(intent);
        // Only this path applies the close transition. Both async send paths use the default
        // animation.
        this.activity.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        BroadcastActivity.finishBroadcast(this.activity);
    }

    public final void onFailure(ServiceException serviceException) {
        // The failed operation's result data is read as a Message. When it is null, no event is
        // logged and only the generic error dialog is shown.
        Message message = (Message) serviceException.getOperationResult().getResultData();
        if (message != null) {
            String eventName = "create_thread_failed";
            BroadcastActivity.logEvent(this.activity, eventName, message.getThreadId(), SendMode.SINGLE_MESSAGE, -1);
            SendError sendError = message.getSendError();
            // A "permanent failure" send error gets the dedicated dialog, with its message and
            // thread id, and then returns. Any other type, or no send error at all, falls through
            // to the generic dialog.
            if (sendError != null && "permanent failure".equals(sendError.getType())) {
                BroadcastActivity.getErrorDialogHelper(this.activity).showSendError(this.activity, sendError.getErrorMessage(), message.getThreadId());
                return;
            }
        }
        BroadcastActivity.getErrorDialogHelper(this.activity);
        ServiceErrorDialogs.showError(this.activity, serviceException);
    }

    /**
     * The participant count is logged as the count, so a thread with 3 participants logs 3.
     */
    public final void onAsyncSend(ThreadSummary threadSummary) {
        BroadcastActivity.logEvent(this.activity, "canonical_thread_async_send", threadSummary.getThreadId(), SendMode.SINGLE_MESSAGE, threadSummary.getParticipants().size());
        String threadId = threadSummary.getThreadId();
        Intent intent = new Intent(this.activity, ThreadViewActivity.class);
        intent.putExtra("thread_id", threadId);
        this.activity.startActivity(intent);
        BroadcastActivity.finishBroadcast(this.activity);
    }

    public final void onAsyncSend(ThreadViewSpec threadViewSpec) {
        // A spec is keyed by a user, so the user key id is logged where a thread id would go, and
        // the count is fixed at 1.
        BroadcastActivity.logEvent(this.activity, "canonical_thread_async_send", threadViewSpec.getUserKey().getId(), SendMode.SINGLE_MESSAGE, 1);
        Intent intent = new Intent(this.activity, ThreadViewActivity.class);
        intent.putExtra("thread_view_spec", threadViewSpec);
        this.activity.startActivity(intent);
        BroadcastActivity.finishBroadcast(this.activity);
    }

    /**
     * count is the number of fetched messages, or -1 when there are none to count. The thread id
     * comes from the summary first, falls back to the thread info user's identifier value, and
     * stays null if neither is present.
     */
    private void logResult(FetchThreadResult fetchThreadResult, String eventName) {
        int count = -1;
        String threadId = null;
        if (fetchThreadResult != null) {
            if (fetchThreadResult.getMessages() != null) {
                count = fetchThreadResult.getMessages().size();
            }
            if (fetchThreadResult.getThreadSummary() != null) {
                threadId = fetchThreadResult.getThreadSummary().getThreadId();
            } else if (!(fetchThreadResult.getThreadInfo() == null || fetchThreadResult.getThreadInfo().getUser() == null)) {
                threadId = fetchThreadResult.getThreadInfo().getUser().getUserIdentifier().getValue();
            }
        }
        BroadcastActivity.logEvent(this.activity, eventName, threadId, SendMode.SINGLE_MESSAGE, count);
    }
}
