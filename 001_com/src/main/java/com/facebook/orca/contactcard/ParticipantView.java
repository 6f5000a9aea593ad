package com.facebook.orca.contactcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.SizeUtil;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;

/** One member row of the group card: the member's tile and name. */
public class ParticipantView extends LinearLayout {
  private final UserTileView tileView;
  private final TextView nameView;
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
    nameView = new TextView(context);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    nameView.setPadding(dip(12), 0, 0, 0);
    addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
  }

  public void setParticipant(ParticipantInfo participant) {
    this.participant = participant;
    tileView.setParams(TileParams.forUserKey(participant.getUserKey()));
    nameView.setText(participant.getName());
  }

  public ParticipantInfo getParticipant() {
    return participant;
  }

  private int dip(int value) {
    return SizeUtil.dipToPixels(getContext(), value);
  }
}
