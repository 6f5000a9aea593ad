/*
 * Turns thread change notifications into fragment actions. Invalidation, a newer update and
 * replacement without a thread id each trigger a full reload. Message changes refresh the
 * messages, and status and alert strings go to the message list and the alert presenter.
 */
package com.facebook.orca.threadview;

import android.content.Intent;

import com.facebook.messages.model.threads.ThreadViewSpec;

import javax.annotation.Nullable;

final class ThreadViewStateCallbacks implements ThreadViewLoadListener {
  final ThreadViewFragment fragment;

  ThreadViewStateCallbacks(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onThreadInvalidated() {
    ThreadViewFragment.reloadThread(fragment);
  }

  public final void onThreadUpdated(long state) {
    // -1 always forces a reload. Otherwise the thread reloads only if the update is newer than the
    // last load: with a last load of 1000, a state of 1000 does nothing and 1001 reloads.
    if (state == -1L) {
      ThreadViewFragment.reloadThread(fragment);
    } else if (ThreadViewFragment.getLastLoadedTimestamp(fragment) < state) {
      ThreadViewFragment.reloadThread(fragment);
    }
  }

  public final void onMessagesUpdated() {
    ThreadViewFragment.refreshMessages(fragment);
  }

  public final void onNewMessage(Intent intent) {
    ThreadViewFragment.applyNewMessage(fragment, intent);
  }

  public final void onThreadReplaced(@Nullable String threadId) {
    // With a replacement id the fragment switches to that thread; without one the current thread
    // is reloaded.
    if (threadId != null) {
      ThreadViewFragment.switchToThread(fragment, ThreadViewSpec.forThreadId(threadId));
    } else {
      ThreadViewFragment.reloadThread(fragment);
    }
  }

  public final void onStatusAdded(String summary) {
    ThreadViewFragment.getMessageList(fragment).addStatus(summary);
  }

  public final void onStatusRemoved(String fallbackSummary) {
    ThreadViewFragment.getMessageList(fragment).removeStatus(fallbackSummary);
  }

  public final void onAlertReceived(@Nullable String localContent,
      String peerToPeerContent, String adminMessage) {
    // The admin message is removed as a status before the alert shows. The alert itself gets only
    // the local and peer-to-peer content.
    ThreadViewFragment.getMessageList(fragment).removeStatus(adminMessage);
    ThreadViewFragment.getAlertPresenter(fragment)
        .showAlert(fragment.getContext(), localContent, peerToPeerContent);
  }
}
