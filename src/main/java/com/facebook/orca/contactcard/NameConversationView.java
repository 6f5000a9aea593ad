/*
 * The label and the edit row are stacked and never shown together: startEditing hides the label
 * and shows the editor, and stopEditing does the reverse. threadName is the state both sides
 * share. showName draws it or the prompt, and save trims the field and compares it with
 * threadName. When they differ and a ThreadSummary is set, save stores the new name, redraws the
 * label and sends a ModifyThreadParams with the thread id. setThreadName must come first for a
 * save to reach the listener.
 */
package com.facebook.orca.contactcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.util.SizeUtil;
import com.facebook.orca.server.ModifyThreadParams;
import com.facebook.orca.threadview.OnModifyThreadListener;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.base.Strings;

/**
 * The name row of the group card: the thread's name (or a prompt to name it); a tap turns it into
 * a text field, and saving asks the listener to give the thread the typed name (empty removes it).
 */
public class NameConversationView extends LinearLayout {
  private final TextView nameView;
  private final LinearLayout editRow;
  private final EditText nameEditText;
  private OnModifyThreadListener listener;
  private ThreadSummary threadSummary;
  private String threadName;

  public NameConversationView(Context context) {
    this(context, null);
  }

  public NameConversationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    int padding = SizeUtil.dipToPixels(getContext(), 12);
    nameView = new TextView(context);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    nameView.setPadding(padding, padding, padding, padding);
    nameView.setClickable(true);
    nameView.setOnClickListener(new NameConversationClickListener(this));
    addView(nameView);

    editRow = new LinearLayout(context);
    editRow.setOrientation(HORIZONTAL);
    nameEditText = new EditText(context);
    nameEditText.setSingleLine(true);
    nameEditText.setHint(R.string.contact_card_name_conversation_hint);
    // Zero width with weight 1 lets the field take whatever width the Save and Cancel buttons
    // leave.
    editRow.addView(nameEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    Button saveButton = new Button(context);
    saveButton.setText(R.string.contact_card_name_conversation_save);
    saveButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        save();
      }
    });
    editRow.addView(saveButton);
    Button cancelButton = new Button(context);
    cancelButton.setText(R.string.contact_card_name_conversation_cancel);
    cancelButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        stopEditing();
      }
    });
    editRow.addView(cancelButton);
    // The editor starts hidden; only startEditing shows it.
    editRow.setVisibility(GONE);
    addView(editRow);
    // No name is set yet, so this fills the label with the naming prompt.
    showName();
  }

  public void setOnModifyThreadListener(OnModifyThreadListener listener) {
    this.listener = listener;
  }

  /** Shows the thread's own name, or the prompt when it has none. */
  public void setThreadName(String threadName, ThreadSummary threadSummary) {
    this.threadName = threadName;
    this.threadSummary = threadSummary;
    showName();
  }

  public void startEditing() {
    // The field is refilled from the stored name each time, so text typed before a Cancel is
    // discarded; the cursor is then put at the end.
    nameEditText.setText(threadName);
    nameEditText.setSelection(nameEditText.getText().length());
    nameView.setVisibility(GONE);
    editRow.setVisibility(VISIBLE);
    nameEditText.requestFocus();
  }

  private void stopEditing() {
    editRow.setVisibility(GONE);
    nameView.setVisibility(VISIBLE);
  }

  private void save() {
    String newName = nameEditText.getText().toString().trim();
    stopEditing();
    // Null and empty names compare equal here: for an unnamed thread, saving an empty or all-space
    // field (trimmed to "") sends nothing.
    if (threadSummary == null || newName.equals(Strings.nullToEmpty(threadName))) {
      return;
    }
    // The label takes the new name before the listener is told, so the row does not wait on the
    // listener to show it.
    threadName = newName;
    showName();
    if (listener != null) {
      listener.onModifyThread(new ModifyThreadParams(threadSummary.getThreadId(), newName));
    }
  }

  private void showName() {
    if (TextUtils.isEmpty(threadName)) {
      nameView.setText(R.string.contact_card_name_conversation_prompt);
    } else {
      nameView.setText(threadName);
    }
  }
}
