/*
 * Wraps the next ServiceHandler in the chain. The operation always runs first, and only a
 * successful result of a type listed in changesThreads leads to a local broadcast. The broadcast's
 * thread id comes from whichever params object the Bundle holds, checked in a fixed order. A
 * successful MARK_THREAD_READ also clears that thread's notifications through MessengerNotifier.
 * The result from next is returned unchanged either way, and an exception from next passes
 * straight through with no broadcast.
 */
package com.facebook.orca.thread;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.OperationType;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.fbservice.service.ServiceHandlerFilter;
import com.facebook.inject.InjectorApi;
import com.facebook.orca.notify.MessengerNotifier;
import com.facebook.orca.server.AddMembersParams;
import com.facebook.orca.server.MarkThreadParams;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.orca.server.ModifyThreadParams;

import javax.inject.Inject;

/**
 * Front step of the thread and push queues: passes each operation on, and after one that changed
 * threads succeeds, tells the app with an in-app broadcast ({@link #ACTION_THREADS_UPDATED}, with
 * "action_id" = the time and "thread_id" when known) so open thread lists reload.
 */
public class ThreadServiceFilter implements ServiceHandlerFilter {
  /** Threads changed; extras "action_id" (long, ms) and maybe "thread_id". */
  public static final String ACTION_THREADS_UPDATED = "com.facebook.orca.ACTION_THREADS_UPDATED";
  /** One thread changed; extra "thread_id". */
  public static final String ACTION_THREAD_UPDATED = "com.facebook.orca.ACTION_THREAD_UPDATED";
  /** The whole thread list must be fetched again (e.g. the viewer changed). */
  public static final String ACTION_RELOAD_THREAD_LIST = "com.facebook.orca.ACTION_RELOAD_THREAD_LIST";

  /**
   * Used here only to reach LocalBroadcastManager, which delivers the broadcast within this app's
   * process.
   */
  private final Context context;
  private final MessengerNotifier messengerNotifier;

  @Inject
  public ThreadServiceFilter(Context context, MessengerNotifier messengerNotifier) {
    this.context = context;
    this.messengerNotifier = messengerNotifier;
  }

  public static ThreadServiceFilter getInstance(InjectorApi injector) {
    return new ThreadServiceFilter(injector.getInstance(Context.class),
        MessengerNotifier.getInstance(injector));
  }

  @Override
  public OperationResult handleOperation(OperationParams params, ServiceHandler next) throws Exception {
    // The broadcast is built only after next returns a success, so listeners never hear of a
    // change that failed or threw.
    OperationResult result = next.handleOperation(params);
    if (result.isSuccess() && changesThreads(params.getType())) {
      Intent intent = new Intent(ACTION_THREADS_UPDATED);
      // action_id is the wall-clock time when the broadcast is built, not a time taken from the
      // operation.
      intent.putExtra("action_id", System.currentTimeMillis());
      // All three lookups run for every qualifying operation, and getParcelable returns null for a
      // missing key. The first non-null one, in the order mark, modify, then add-members, supplies
      // thread_id. For example, a bundle holding MarkThreadParams gets that id. A PUSH_NEW_MESSAGE
      // bundle holding none of the three gets a broadcast with no thread_id.
      MarkThreadParams threadParams = params.getBundle().getParcelable(MarkThreadParams.PARAM_KEY);
      ModifyThreadParams modifyParams = params.getBundle().getParcelable(ModifyThreadParams.PARAM_KEY);
      AddMembersParams addParams = params.getBundle().getParcelable(AddMembersParams.PARAM_KEY);
      if (threadParams != null) {
        intent.putExtra("thread_id", threadParams.getThreadId());
        // Notifications are cleared only for MARK_THREAD_READ. Other types that carry
        // MarkThreadParams only tag the broadcast.
        if (MessagesOperationTypes.MARK_THREAD_READ.equals(params.getType())) {
          // The viewer read the thread here: its notifications go away.
          messengerNotifier.markThreadRead(threadParams.getThreadId());
        }
      } else if (modifyParams != null) {
        intent.putExtra("thread_id", modifyParams.getThreadId());
      } else if (addParams != null) {
        intent.putExtra("thread_id", addParams.getThreadId());
      }
      // Sent on every qualifying success, with or without a thread_id.
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    return result;
  }

  /**
   * Lists the types that lead to a broadcast. A new type that changes threads must be added here,
   * or no update broadcast is sent for it. Matching uses equals against the constants in
   * MessagesOperationTypes.
   */
  private static boolean changesThreads(OperationType type) {
    return MessagesOperationTypes.MARK_THREAD_READ.equals(type)
        || MessagesOperationTypes.DELETE_THREAD.equals(type)
        || MessagesOperationTypes.DELETE_MESSAGES.equals(type)
        || MessagesOperationTypes.MODIFY_THREAD.equals(type)
        || MessagesOperationTypes.SET_THREAD_NAME.equals(type)
        || MessagesOperationTypes.SET_THREAD_IMAGE.equals(type)
        || MessagesOperationTypes.MUTE_THREAD.equals(type)
        || MessagesOperationTypes.CREATE_THREAD.equals(type)
        || MessagesOperationTypes.ADD_MEMBERS.equals(type)
        || MessagesOperationTypes.REMOVE_MEMBER.equals(type)
        || MessagesOperationTypes.PUSH_NEW_MESSAGE.equals(type)
        || MessagesOperationTypes.PUSH_READ_RECEIPT.equals(type)
        || MessagesOperationTypes.PUSH_THREAD_UPDATE.equals(type);
  }
}
