/*
 * Builds one horizontal member row: a 40dp user tile beside a header that takes the rest of the
 * width, both filled by setParticipant. The presence controller is pointed at a thread state made
 * for the participant. It is kept visible only while the row is attached to a window, with the
 * attach and detach callbacks switching it on and off.
 */
package com.facebook.orca.contactcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.facebook.common.util.SizeUtil;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.presence.ThreadPresenceController;
import com.facebook.orca.threadview.ThreadViewState;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;

/** One member row of the group card: the member's tile, name and presence line (while shown). */
public class ParticipantView extends LinearLayout {
  private final UserTileView tileView;
  private final HeaderView headerView;
  private final ThreadPresenceController presenceController;
  private ParticipantInfo participant;

  public ParticipantView(Context context) {
    this(context, null);
  }

  public ParticipantView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    int padding = dip(8);
    setPadding(dip(12), padding, dip(12), padding);
    setClickable(true);
    tileView = new UserTileView(context);
    addView(tileView, new LayoutParams(dip(40), dip(40)));
    headerView = new HeaderView(context);
    addView(headerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    presenceController = ThreadPresenceController.getInstance(FbInjector.get(context));
  }

  public void setParticipant(ParticipantInfo participant) {
    this.participant = participant;
    tileView.setParams(TileParams.forUserKey(participant.getUserKey()));
    headerView.setName(participant.getName());
    // The thread state is built from the participant alone, so presence is looked up for this one
    // member.
    presenceController.setThread(new ThreadViewState(participant, 0));
    // A row filled while detached keeps the controller off until onAttachedToWindow turns it on.
    presenceController.setVisible(isAttachedToWindow());
    headerView.setPresenceController(presenceController);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    presenceController.setVisible(true);
    // The status is read again on each attach, since the controller was off while the row was
    // detached.
    headerView.setPresence(presenceController.getPresenceStatus());
  }

  @Override
  protected void onDetachedFromWindow() {
    // The controller is turned off when the row leaves the window; the next attach turns it on
    // again.
    presenceController.setVisible(false);
    super.onDetachedFromWindow();
  }

  public ParticipantInfo getParticipant() {
    return participant;
  }

  private int dip(int value) {
    return SizeUtil.dipToPixels(getContext(), value);
  }
}
