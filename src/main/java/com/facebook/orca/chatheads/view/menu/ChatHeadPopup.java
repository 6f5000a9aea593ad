package com.facebook.orca.chatheads.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.util.SizeUtil;
import com.facebook.messages.model.threads.Message;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.chatheads.view.OverlayWindowParams;
import com.facebook.orca.chatheads.view.chathead.ChatHead;

/**
 * The panel under the expanded chat heads that shows the selected head's thread: its name, the
 * messages that came in through the head, a button that opens the full thread screen and one that
 * opens the chat-head menu.
 */
public class ChatHeadPopup {
  private final WindowManager windowManager;
  private final LinearLayout rootView;
  private final TextView titleView;
  private final LinearLayout messagesView;
  private final WindowManager.LayoutParams params;
  private ThreadViewSpec threadViewSpec;
  private boolean shown;

  public ChatHeadPopup(Context context, WindowManager windowManager, int y, int height,
      View.OnClickListener openListener, View.OnClickListener menuListener) {
    this.windowManager = windowManager;
    int padding = SizeUtil.dipToPixels(context, 12);
    rootView = new LinearLayout(context);
    rootView.setOrientation(LinearLayout.VERTICAL);
    rootView.setBackgroundColor(Color.WHITE);
    rootView.setPadding(padding, padding, padding, padding);

    LinearLayout header = new LinearLayout(context);
    header.setOrientation(LinearLayout.HORIZONTAL);
    titleView = new TextView(context);
    titleView.setTextColor(Color.BLACK);
    titleView.setTextSize(18);
    header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    Button openButton = new Button(context);
    openButton.setText(R.string.chat_heads_open_full_view);
    openButton.setOnClickListener(openListener);
    header.addView(openButton);
    Button menuButton = new Button(context);
    menuButton.setText(R.string.chat_heads_menu_button);
    menuButton.setOnClickListener(menuListener);
    header.addView(menuButton);
    rootView.addView(header);

    ScrollView scrollView = new ScrollView(context);
    messagesView = new LinearLayout(context);
    messagesView.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(messagesView);
    rootView.addView(scrollView, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

    params = OverlayWindowParams.create(WindowManager.LayoutParams.MATCH_PARENT, height);
    params.y = y;
  }

  /** Null while the panel shows no thread (its chat head was closed). */
  public ThreadViewSpec getThreadViewSpec() {
    return threadViewSpec;
  }

  /** Shows the chat head's thread, adding the window when it is not shown yet. */
  public void show(ChatHead chatHead) {
    threadViewSpec = chatHead.getThreadViewSpec();
    bind(chatHead);
    if (!shown) {
      windowManager.addView(rootView, params);
      shown = true;
    }
  }

  /** Shows the head's current title and messages again when it is the one shown. */
  public void update(ChatHead chatHead) {
    if (threadViewSpec != null
        && threadViewSpec.getKey().equals(chatHead.getThreadViewSpec().getKey())) {
      bind(chatHead);
    }
  }

  /** The shown thread went away; the panel stays up until another is shown or it is hidden. */
  public void clearThread() {
    threadViewSpec = null;
    titleView.setText(null);
    messagesView.removeAllViews();
  }

  public void hide() {
    threadViewSpec = null;
    if (shown) {
      windowManager.removeView(rootView);
      shown = false;
    }
  }

  public boolean isShowing() {
    return shown;
  }

  private void bind(ChatHead chatHead) {
    titleView.setText(chatHead.getTitle());
    messagesView.removeAllViews();
    for (Message message : chatHead.getMessages()) {
      TextView text = new TextView(rootView.getContext());
      text.setTextColor(Color.DKGRAY);
      text.setText(message.getText());
      messagesView.addView(text);
    }
  }
}
