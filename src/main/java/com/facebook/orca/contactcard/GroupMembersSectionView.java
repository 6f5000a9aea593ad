/*
 * Builds a fixed layout once: a title, a container for the member rows, and the add button.
 * setThreadSummary refills only the member rows and sets the button's visibility.
 * onParticipantClicked and onAddMembersClicked forward to the GroupMembersSectionListener when one
 * is set; with no listener set, the click is dropped.
 */
package com.facebook.orca.contactcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.util.SizeUtil;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadSummary;

/**
 * The members section of the group card: a row for each member (a tap reports that member) and,
 * while the viewer is in the thread, a button to add people.
 */
public class GroupMembersSectionView extends LinearLayout {
  private final LinearLayout membersView;
  private final Button addMembersButton;
  private GroupMembersSectionListener listener;

  public GroupMembersSectionView(Context context) {
    this(context, null);
  }

  public GroupMembersSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    TextView titleView = new TextView(context);
    titleView.setText(R.string.contact_card_members_title);
    // Sized in sp, so the title follows the user's font scale.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    int padding = SizeUtil.dipToPixels(getContext(), 12);
    // No bottom padding, so the member rows start right under the title.
    titleView.setPadding(padding, padding, padding, 0);
    addView(titleView);
    membersView = new LinearLayout(context);
    membersView.setOrientation(VERTICAL);
    addView(membersView);
    addMembersButton = new Button(context);
    addMembersButton.setText(R.string.contact_card_add_members);
    addMembersButton.setOnClickListener(new GroupMembersAddClickListener(this));
    addView(addMembersButton);
  }

  public void setGroupMembersSectionListener(GroupMembersSectionListener listener) {
    this.listener = listener;
  }

  /** Shows the thread's members, and the add button only while the viewer is one of them. */
  public void setThreadSummary(ThreadSummary threadSummary) {
    // Old rows are cleared first, so a second call replaces the list rather than appending to it.
    membersView.removeAllViews();
    // A single listener object is shared by every row.
    GroupMemberClickListener clickListener = new GroupMemberClickListener(this);
    for (ThreadParticipant participant : threadSummary.getParticipants()) {
      ParticipantView participantView = new ParticipantView(getContext());
      participantView.setParticipant(participant.getParticipantInfo());
      participantView.setOnClickListener(clickListener);
      membersView.addView(participantView);
    }
    // GONE rather than INVISIBLE, so the button takes no space when the viewer is not in the
    // thread.
    addMembersButton.setVisibility(threadSummary.isUserInThread() ? VISIBLE : GONE);
  }

  void onParticipantClicked(ParticipantInfo participant) {
    if (listener != null) {
      // Only the member's user key is passed to the listener.
      listener.onMemberClicked(participant.getUserKey());
    }
  }

  void onAddMembersClicked() {
    if (listener != null) {
      listener.onAddMembers();
    }
  }
}
