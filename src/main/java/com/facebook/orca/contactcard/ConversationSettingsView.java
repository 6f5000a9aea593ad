package com.facebook.orca.contactcard;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.util.SizeUtil;
import com.facebook.inject.FbInjector;
import com.facebook.orca.notify.NotificationSetting;
import com.facebook.orca.notify.NotificationSettings;

import java.util.Date;

/**
 * The settings section of the group card: whether the thread's new messages notify the viewer.
 * The switch turns notifications on or off for good; a mute with an end time set elsewhere shows
 * as "muted until" with the switch off.
 */
public class ConversationSettingsView extends LinearLayout {
  private final CheckBox notificationsCheckBox;
  private final TextView statusView;
  private final NotificationSettings notificationSettings;
  private FragmentManager fragmentManager;
  private ContactCardListener contactCardListener;
  private String threadId;
  private boolean binding;

  public ConversationSettingsView(Context context) {
    this(context, null);
  }

  public ConversationSettingsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    int padding = SizeUtil.dipToPixels(getContext(), 12);
    setPadding(padding, padding, padding, padding);
    notificationSettings = NotificationSettings.getInstance(FbInjector.get(context));
    notificationsCheckBox = new CheckBox(context);
    notificationsCheckBox.setText(R.string.contact_card_notifications);
    notificationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!binding && threadId != null) {
          notificationSettings.setSetting(threadId,
              isChecked ? NotificationSetting.ENABLED : NotificationSetting.DISABLED);
          refresh();
        }
      }
    });
    addView(notificationsCheckBox);
    statusView = new TextView(context);
    addView(statusView);
  }

  /** Kept for the host; the notifications row shows no dialogs. */
  public void setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  /** Kept for the host; the notifications row reports nothing to the card's listener. */
  public void setContactCardListener(ContactCardListener contactCardListener) {
    this.contactCardListener = contactCardListener;
  }

  public void setThreadId(String threadId) {
    this.threadId = threadId;
    refresh();
  }

  /** Reads the thread's notification setting again and shows it. */
  public void refresh() {
    if (threadId == null) {
      return;
    }
    NotificationSetting setting = notificationSettings.getSetting(threadId);
    boolean muted = NotificationSettings.isMuted(setting);
    binding = true;
    notificationsCheckBox.setChecked(setting.isEnabled() && !muted);
    binding = false;
    if (!setting.isEnabled()) {
      statusView.setText(R.string.contact_card_notifications_off);
    } else if (muted) {
      Date until = new Date(setting.getMutedUntilSeconds() * 1000);
      statusView.setText(getResources().getString(R.string.contact_card_notifications_muted_until,
          DateFormat.getTimeFormat(getContext()).format(until)));
    } else {
      statusView.setText(R.string.contact_card_notifications_on);
    }
  }
}
