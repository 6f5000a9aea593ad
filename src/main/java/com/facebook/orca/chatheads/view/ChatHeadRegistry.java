/*
 * Keeps chat heads in two structures that must stay the same size: a concurrent map from
 * participant key to chat head for lookups, and a list of keys giving display order with the front
 * at index 0. Each mutating method asserts it runs on the UI thread and, except clear, re-checks
 * the size invariant afterwards. size, isEmpty, containsChatHead and getAllChatHeads touch only
 * the concurrent map and skip the thread assertion, while the other readers go through the plain
 * list.
 */
package com.facebook.orca.chatheads.view;

import com.facebook.common.executors.UiThreadAssertor;
import com.facebook.messages.model.threads.ParticipantKey;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Contains a set of ChatHeads.
 *
 * This is a convenience wrapper for a Map and List.
 */
@ThreadSafe
public final class ChatHeadRegistry {

  /**
   * Throws when a mutating or list-reading method runs off the UI thread.
   */
  private final UiThreadAssertor uiThreadChecker;

  /**
   * A fast key -> ChatHead mapping.  Only updated on the UI thread, but can be read
   * on background threads.
   */
  @GuardedBy("only updated on ui thread; can be read on other threads")
  private final ConcurrentMap<ParticipantKey, ChatHead> viewsByKey;

  /**
   * An index -> ParticipantKey mapping.   Used to locate a specific chat head by its index.
   */
  @GuardedBy("ui thread")
  private final List<ParticipantKey> threadKeys;

  ChatHeadRegistry(UiThreadAssertor uiThreadChecker) {
    this.uiThreadChecker = uiThreadChecker;
    threadKeys = Lists.newArrayList();
    viewsByKey = Maps.newConcurrentMap();
  }

  /**
   * The key is inserted at index 0, so the newest head becomes the front; adding a key already
   * present overwrites the map entry but adds a second list entry, so the size check then throws
   * IllegalStateException.
   */
  final void addChatHead(ThreadViewSpec pendingThreadViewSpec, ChatHead chatHead) {
    uiThreadChecker.assertOnUiThread();
    // Identity comparison: the chat head must carry this exact spec instance, not just an equal
    // one.
    Preconditions.checkArgument(chatHead.getPendingThreadViewSpec() == pendingThreadViewSpec);
    viewsByKey.put(pendingThreadViewSpec.getKey(), chatHead);
    threadKeys.add(0, pendingThreadViewSpec.getKey());
    Preconditions.checkState(threadKeys.size() == viewsByKey.size());
  }

  final void removeChatHead(ThreadViewSpec threadViewSpec) {
    uiThreadChecker.assertOnUiThread();
    // List.remove(Object) drops only the first matching key; an absent key leaves both structures
    // unchanged.
    threadKeys.remove(threadViewSpec.getKey());
    viewsByKey.remove(threadViewSpec.getKey());
    Preconditions.checkState(threadKeys.size() == viewsByKey.size());
  }

  /**
   * Re-keys a head whose spec now has a new key while keeping its list position, e.g. keys [A, B,
   * C] with B replaced by D become [A, D, C]; the old key must have a participant key and the new
   * key a thread name.
   */
  final void replaceKey(ParticipantKey oldKey, ThreadViewSpec threadViewSpec) {
    uiThreadChecker.assertOnUiThread();
    Preconditions.checkNotNull(oldKey.getParticipantKey());
    Preconditions.checkNotNull(threadViewSpec.getKey().getThreadName());

    // If oldKey is not in the map, remove returns null and the following line throws
    // NullPointerException.
    ChatHead chatHead = viewsByKey.remove(oldKey);
    Preconditions.checkArgument(chatHead.getPendingThreadViewSpec() == threadViewSpec);
    ParticipantKey newKey = threadViewSpec.getKey();
    viewsByKey.put(newKey, chatHead);
    // An index of -1 here makes set throw IndexOutOfBoundsException.
    int index = threadKeys.indexOf(oldKey);
    threadKeys.set(index, newKey);
    Preconditions.checkState(threadKeys.size() == viewsByKey.size());
  }

  final void clear() {
    uiThreadChecker.assertOnUiThread();
    threadKeys.clear();
    viewsByKey.clear();
  }

  final boolean moveToFront(ThreadViewSpec threadViewSpec) {
    return moveTo(threadViewSpec, 0);
  }

  /**
   * The index must lie in [0, size()), checked before the thread assertion. Removing then
   * reinserting shifts the heads in between: [A, B, C] moving C to 0 gives [C, A, B]. Returns true
   * only when the order changed; a key not in the list makes remove(-1) throw.
   */
  final boolean moveTo(final ThreadViewSpec threadViewSpec, final int index) {
    Preconditions.checkState(index >= 0 && index < size());
    uiThreadChecker.assertOnUiThread();

    int oldIndex = threadKeys.indexOf(threadViewSpec.getKey());
    if (oldIndex != index) {
      threadKeys.remove(oldIndex);
      threadKeys.add(index, threadViewSpec.getKey());
      return true;
    }

    return false;
  }

  final boolean containsChatHead(ThreadViewSpec threadViewSpec) {
    return viewsByKey.containsKey(threadViewSpec.getKey());
  }

  final int size() {
    return viewsByKey.size();
  }

  final boolean isEmpty() {
    return viewsByKey.isEmpty();
  }

  final ChatHead getChatHead(ThreadViewSpec threadViewSpec) {
    return getChatHeadByKey(threadViewSpec.getKey());
  }

  final int indexOf(ThreadViewSpec threadViewSpec) {
    uiThreadChecker.assertOnUiThread();
    return threadKeys.indexOf(threadViewSpec.getKey());
  }

  /**
   * Returns null for an unknown key; for a found head it also checks that its current spec's key
   * equals the lookup key and throws IllegalStateException if not.
   */
  final ChatHead getChatHeadByKey(ParticipantKey key) {
    uiThreadChecker.assertOnUiThread();
    ChatHead chatHead = viewsByKey.get(key);
    if (chatHead != null) {
      Preconditions.checkState(
          Objects.equal(chatHead.getThreadViewSpec().getKey(), key));
    }
    return chatHead;
  }

  /**
   * Throws IndexOutOfBoundsException outside [0, size()).
   */
  final ChatHead getChatHeadAt(int index) {
    final ParticipantKey key = threadKeys.get(index);
    return viewsByKey.get(key);
  }

  /**
   * Follows map iteration order, not display order; use getOrderedChatHeads when order matters.
   */
  final ImmutableList<ChatHead> getAllChatHeads() {
    return ImmutableList.copyOf(viewsByKey.values());
  }

  /**
   * Walks the list front first. ImmutableList.Builder rejects nulls, so a key in the list but
   * missing from the map would throw here.
   */
  final ImmutableList<ChatHead> getOrderedChatHeads() {
    Builder<ChatHead> sortedListBuilder = ImmutableList.builder();
    for (ParticipantKey key : threadKeys) {
      ChatHead head = viewsByKey.get(key);
      sortedListBuilder.add(head);
    }
    return sortedListBuilder.build();
  }

}
