package com.facebook.orca.chatheads.view.chathead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.common.util.SizeUtil;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat head: a round tile with the initial of the thread's name, ringed while it holds a
 * message the user has not seen. It keeps the latest messages shown in it.
 */
public class ChatHead extends TextView {
  private static final int MAX_MESSAGES = 20;
  private static final int COLOR = 0xFF0084FF;
  private static final int UNSEEN_RING_COLOR = 0xFFFA3E3E;

  private final GradientDrawable circle = new GradientDrawable();
  private final List<Message> messages = new ArrayList<Message>();
  private final int ringWidth;
  private ThreadViewSpec threadViewSpec;
  private ThreadViewSpec pendingThreadViewSpec;
  private String title;
  private boolean unseenOnServer;
  private ChatHeadCallback callback;

  public ChatHead(Context context, ThreadViewSpec threadViewSpec, String title) {
    super(context);
    this.threadViewSpec = threadViewSpec;
    this.pendingThreadViewSpec = threadViewSpec;
    this.ringWidth = SizeUtil.dipToPixels(context, 3);
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(COLOR);
    setBackground(circle);
    setGravity(Gravity.CENTER);
    setTextColor(Color.WHITE);
    setTextSize(22);
    setTitle(title);
  }

  public ThreadViewSpec getThreadViewSpec() {
    return threadViewSpec;
  }

  /** The spec the head is moving to (see {@link #setPendingThreadViewSpec}), else its spec. */
  public ThreadViewSpec getPendingThreadViewSpec() {
    return pendingThreadViewSpec;
  }

  /** Starts moving the head to another spec; {@link #commitPendingThreadViewSpec} finishes it. */
  public void setPendingThreadViewSpec(ThreadViewSpec spec) {
    pendingThreadViewSpec = spec;
  }

  public void commitPendingThreadViewSpec() {
    threadViewSpec = pendingThreadViewSpec;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    setText(title == null || title.isEmpty() ? "" : title.substring(0, 1).toUpperCase());
    setContentDescription(title);
    notifyUpdate();
  }

  public void setIsUnseenOnServer(boolean unseenOnServer) {
    if (this.unseenOnServer != unseenOnServer) {
      this.unseenOnServer = unseenOnServer;
      circle.setStroke(unseenOnServer ? ringWidth : 0, UNSEEN_RING_COLOR);
      invalidate();
      notifyUpdate();
    }
  }

  /** Keeps the message (the latest {@value #MAX_MESSAGES}); the sender names an untitled head. */
  public void addMessage(Message message) {
    messages.add(message);
    if (messages.size() > MAX_MESSAGES) {
      messages.remove(0);
    }
    if (title == null && message.getSender() != null) {
      setTitle(message.getSender().getName());
    }
    notifyUpdate();
  }

  /** Oldest first. */
  public ImmutableList<Message> getMessages() {
    return ImmutableList.copyOf(messages);
  }

  public void setCallback(ChatHeadCallback callback) {
    this.callback = callback;
  }

  private void notifyUpdate() {
    if (callback != null) {
      callback.onUpdate();
    }
  }
}
