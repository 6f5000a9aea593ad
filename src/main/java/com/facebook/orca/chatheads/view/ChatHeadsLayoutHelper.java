package com.facebook.orca.chatheads.view;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.orca.chatheads.view.chathead.ChatHead;
import com.google.common.collect.ImmutableList;

/**
 * Places the chat heads in their window: collapsed, a small stack at its resting spot on a side
 * of the screen (front head on top, at most three visible); expanded, a row along the top of the
 * screen in registry order with the app icon after it. Also holds the action to run once the
 * expanded row is in place and whether the heads changed while collapsed.
 */
final class ChatHeadsLayoutHelper {
  private static final int MAX_STACKED = 3;

  private final WindowManager windowManager;
  private final ChatHeadRegistry registry;
  private final FrameLayout headsView;
  private final View iconView;
  private final WindowManager.LayoutParams params;
  private final int headSize;
  private final int gap;
  private final int stackOffset;
  private final int screenWidth;
  private boolean attached;
  private boolean expanded;
  private int restX;
  private int restY;
  private Runnable pendingAction;
  private boolean pendingUpdate;

  ChatHeadsLayoutHelper(WindowManager windowManager, ChatHeadRegistry registry,
      FrameLayout headsView, View iconView, int headSize, int screenWidth, int screenHeight) {
    this.windowManager = windowManager;
    this.registry = registry;
    this.headsView = headsView;
    this.iconView = iconView;
    this.headSize = headSize;
    this.gap = headSize / 6;
    this.stackOffset = headSize / 8;
    this.screenWidth = screenWidth;
    this.restX = screenWidth - headSize;
    this.restY = screenHeight / 4;
    this.params = OverlayWindowParams.create(headSize, headSize);
  }

  void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  /** Adds the heads window when it is not shown. */
  void attach() {
    if (!attached) {
      refreshPositions();
      windowManager.addView(headsView, params);
      attached = true;
    }
  }

  void detach() {
    if (attached) {
      windowManager.removeView(headsView);
      attached = false;
    }
  }

  boolean isAttached() {
    return attached;
  }

  /** Lines the heads up in the expanded row, the icon last. */
  void refreshExpanded() {
    ImmutableList<ChatHead> heads = registry.getOrderedChatHeads();
    for (int i = 0; i < heads.size(); i++) {
      ChatHead head = heads.get(i);
      head.setVisibility(View.VISIBLE);
      head.setTranslationX(gap + i * (headSize + gap));
      head.setTranslationY(gap);
    }
    iconView.setVisibility(View.VISIBLE);
    iconView.setTranslationX(gap + heads.size() * (headSize + gap));
    iconView.setTranslationY(gap);
  }

  /** Sizes and places the heads window for the current state, and stacks the heads when collapsed. */
  void refreshPositions() {
    if (expanded) {
      params.x = 0;
      params.y = 0;
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = headSize + 2 * gap;
    } else {
      ImmutableList<ChatHead> heads = registry.getOrderedChatHeads();
      int stacked = Math.min(heads.size(), MAX_STACKED);
      // Back heads peek out towards the middle of the screen.
      boolean onLeft = restX < screenWidth / 2;
      for (int i = heads.size() - 1; i >= 0; i--) {
        ChatHead head = heads.get(i);
        head.setVisibility(i < MAX_STACKED ? View.VISIBLE : View.INVISIBLE);
        int offset = (onLeft ? i : stacked - 1 - i) * stackOffset;
        head.setTranslationX(offset);
        head.setTranslationY(0);
        head.bringToFront();
      }
      iconView.setVisibility(View.GONE);
      params.width = headSize + Math.max(0, stacked - 1) * stackOffset;
      params.height = headSize;
      params.x = onLeft ? restX : restX - (params.width - headSize);
      params.y = restY;
    }
    if (attached) {
      windowManager.updateViewLayout(headsView, params);
    }
  }

  /** Moves the collapsed stack (while dragged) so its front head is at x, y. */
  void moveTo(int x, int y) {
    restX = x;
    restY = y;
    refreshPositions();
  }

  /** Lets the collapsed stack rest on the side of the screen nearest to it. */
  void snapToSide() {
    restX = restX + headSize / 2 < screenWidth / 2 ? 0 : screenWidth - headSize;
    refreshPositions();
  }

  int getRestX() {
    return restX;
  }

  int getRestY() {
    return restY;
  }

  /** Where the front head of the collapsed stack is on the screen. */
  Rect getBounds() {
    return new Rect(restX, restY, restX + headSize, restY + headSize);
  }

  int getRowHeight() {
    return headSize + 2 * gap;
  }

  void setPendingAction(Runnable action) {
    pendingAction = action;
  }

  boolean hasPendingAction() {
    return pendingAction != null;
  }

  void runPendingAction() {
    Runnable action = pendingAction;
    pendingAction = null;
    if (action != null) {
      action.run();
    }
  }

  void setPendingUpdate() {
    pendingUpdate = true;
  }

  boolean hasPendingUpdate() {
    return pendingUpdate;
  }

  void clearPendingUpdate() {
    pendingUpdate = false;
  }
}
