package com.facebook.orca.threadview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.orca.contactcard.ContactCardListener;
import com.facebook.orca.server.ModifyThreadParams;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadSummary;

/**
 * The card of a group thread in the thread view: its name (editable), its members (a tap shows that
 * person's card), and buttons to add people, see the map and leave the conversation.
 */
public class ThreadViewGroupCardView extends LinearLayout {
  private final EditText nameText;
  private final LinearLayout membersView;
  private final Button mapButton;
  private ContactCardListener listener;
  private OnModifyThreadListener modifyListener;
  private Runnable addMembersAction;
  private ThreadSummary threadSummary;

  public ThreadViewGroupCardView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    setPadding(24, 24, 24, 24);
    LinearLayout nameRow = new LinearLayout(context);
    nameText = new EditText(context);
    nameText.setId(R.id.thread_view_group_name);
    nameText.setHint(R.string.thread_view_group_name_hint);
    nameRow.addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    Button renameButton = new Button(context);
    renameButton.setText(R.string.thread_view_rename);
    renameButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (modifyListener != null && threadSummary != null) {
          String name = nameText.getText().toString().trim();
          modifyListener.onModifyThread(new ModifyThreadParams(threadSummary.getThreadId(),
              TextUtils.isEmpty(name) ? "" : name));
        }
      }
    });
    nameRow.addView(renameButton);
    addView(nameRow);
    TextView membersLabel = new TextView(context);
    membersLabel.setText(R.string.thread_view_members);
    addView(membersLabel);
    membersView = new LinearLayout(context);
    membersView.setOrientation(VERTICAL);
    addView(membersView);
    Button addButton = new Button(context);
    addButton.setText(R.string.thread_view_add_people);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (addMembersAction != null) {
          addMembersAction.run();
        }
      }
    });
    addView(addButton);
    mapButton = new Button(context);
    mapButton.setText(R.string.thread_view_map);
    mapButton.setVisibility(ThreadViewMapsSupport.isMapsAvailable() ? VISIBLE : GONE);
    mapButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onOpenMap();
        }
      }
    });
    addView(mapButton);
    Button leaveButton = new Button(context);
    leaveButton.setText(R.string.thread_view_leave_title);
    leaveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onLeaveConversation();
        }
      }
    });
    addView(leaveButton);
  }

  public void setContactCardListener(ContactCardListener listener) {
    this.listener = listener;
  }

  public void setOnModifyThreadListener(OnModifyThreadListener listener) {
    this.modifyListener = listener;
  }

  public void setAddMembersAction(Runnable action) {
    this.addMembersAction = action;
  }

  public void setThreadSummary(ThreadSummary summary) {
    this.threadSummary = summary;
    nameText.setText(summary.hasCustomName() ? summary.getThreadName() : "");
    membersView.removeAllViews();
    for (final ThreadParticipant participant : summary.getParticipants()) {
      Button member = new Button(getContext());
      member.setText(participant.getName());
      member.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            listener.onUserSelected(participant.getUserKey());
          }
        }
      });
      membersView.addView(member);
    }
  }
}
