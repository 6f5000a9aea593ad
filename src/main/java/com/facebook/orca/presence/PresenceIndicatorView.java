package com.facebook.orca.presence;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.util.SizeUtil;

/**
 * Shows a contact's presence: a dot (green when active, grey when reachable on mobile) and a short
 * text ("Active now", "Mobile", or the last-active text given with the status).
 */
public class PresenceIndicatorView extends TextView {
  private static final int ACTIVE_COLOR = 0xFF42B72A;
  private static final int MOBILE_COLOR = 0xFF9197A3;

  private boolean showIcon = true;
  private PresenceStatus status = PresenceStatus.NONE;
  private boolean stale;

  public PresenceIndicatorView(Context context) {
    this(context, null);
  }

  public PresenceIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCompoundDrawablePadding(dip(4));
  }

  public void setShowIcon(boolean showIcon) {
    this.showIcon = showIcon;
    updateIcon();
  }

  public void setStatus(PresenceStatus status) {
    setStatusWithText(status, null, 0);
  }

  /**
   * Shows the status with the given text; with no text, the status' own text. hoursSinceActive
   * only applies to PUSHABLE: after a day the dot is left out.
   */
  public void setStatusWithText(PresenceStatus status, String text, int hoursSinceActive) {
    this.status = status;
    if (text == null) {
      switch (status) {
        case ONLINE:
        case AVAILABLE_ON_WEB:
          text = getResources().getString(R.string.presence_active_now);
          break;
        case AVAILABLE_ON_MOBILE:
          text = getResources().getString(R.string.presence_mobile);
          break;
        default:
          text = "";
          break;
      }
    }
    setText(text);
    stale = status == PresenceStatus.PUSHABLE && hoursSinceActive >= 24;
    updateIcon(stale);
  }

  private void updateIcon() {
    updateIcon(stale);
  }

  private void updateIcon(boolean stale) {
    int color;
    switch (status) {
      case ONLINE:
      case AVAILABLE_ON_WEB:
      case AVAILABLE_ON_MOBILE:
      case NEARBY:
        color = ACTIVE_COLOR;
        break;
      case PUSHABLE:
        color = stale ? 0 : MOBILE_COLOR;
        break;
      default:
        color = 0;
        break;
    }
    if (!showIcon || color == 0) {
      setCompoundDrawables(null, null, null, null);
      return;
    }
    GradientDrawable dot = new GradientDrawable();
    dot.setShape(GradientDrawable.OVAL);
    dot.setColor(color);
    int size = dip(8);
    dot.setBounds(0, 0, size, size);
    setCompoundDrawables(dot, null, null, null);
  }

  private int dip(int value) {
    return SizeUtil.dipToPixels(getContext(), value);
  }
}
