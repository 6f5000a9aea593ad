/*
 * Shows a name and a presence line. setPresenceController registers a listener on the controller
 * and shows the controller's current state at once, so the line is right before the first change
 * arrives. setPresence maps a PresenceState to a PresenceStatus and pairs it with the controller's
 * status text.
 */
package com.facebook.orca.contactcard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.SizeUtil;
import com.facebook.orca.presence.PresenceIndicatorView;
import com.facebook.orca.presence.PresenceStatus;
import com.facebook.orca.presence.ThreadPresenceController;
import com.facebook.presence.Availability;
import com.facebook.presence.PresenceState;

/**
 * The top of a person's card: the name and a presence line that follows the person's presence
 * through a {@link ThreadPresenceController}.
 */
public class HeaderView extends LinearLayout {
  private final TextView nameView;
  private final PresenceIndicatorView presenceView;
  private ThreadPresenceController presenceController;

  public HeaderView(Context context) {
    this(context, null);
  }

  public HeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    int padding = SizeUtil.dipToPixels(getContext(), 12);
    setPadding(padding, padding, padding, padding);
    nameView = new TextView(context);
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    addView(nameView);
    presenceView = new PresenceIndicatorView(context);
    addView(presenceView);
  }

  public void setName(CharSequence name) {
    nameView.setText(name);
  }

  /** Follows the presence of the person the controller watches. */
  public void setPresenceController(ThreadPresenceController presenceController) {
    // Stored before the first setPresence call below, so that call can read the controller's
    // status text.
    this.presenceController = presenceController;
    presenceController.setListener(new HeaderPresenceListener(this));
    setPresence(presenceController.getPresenceStatus());
  }

  public void setPresence(PresenceState presenceState) {
    PresenceStatus status;
    if (presenceState.getAvailability() == Availability.AVAILABLE) {
      // Availability wins: an available person shows as on mobile or online, even if also
      // pushable.
      status = presenceState.isAvailableOnMobile() ? PresenceStatus.AVAILABLE_ON_MOBILE
          : PresenceStatus.ONLINE;
    } else if (presenceState.isPushable()) {
      // Not available, but reachable by push.
      status = PresenceStatus.PUSHABLE;
    } else {
      // Neither available nor pushable.
      status = PresenceStatus.NONE;
    }
    // The text is null when no controller has been set, for example when setPresence is called
    // before setPresenceController.
    String text = presenceController != null ? presenceController.getStatusText() : null;
    presenceView.setStatusWithText(status, text, 0);
  }
}
