package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.content.Intent;

import com.facebook.base.broadcast.BroadcastManager;
import com.facebook.base.broadcast.LocalBroadcast;
import com.facebook.sms.handler.SmsHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Finds a confirmation code (a run of 4 to 8 digits) in an incoming text message and hands it to
 * the confirmation screen with the in-process broadcast {@link #ACTION_CODE_RECEIVED}.
 */
public class PhoneConfirmationSmsReceiver implements SmsHandler {
  public static final String ACTION_CODE_RECEIVED =
      "com.facebook.messenger.neue.nux.phoneconfirmation.CODE_RECEIVED";
  public static final String EXTRA_CODE = "code";
  private static final Pattern CODE_PATTERN = Pattern.compile("(?<![0-9])([0-9]{4,8})(?![0-9])");

  private final BroadcastManager broadcastManager;

  @Inject
  public PhoneConfirmationSmsReceiver(@LocalBroadcast BroadcastManager broadcastManager) {
    this.broadcastManager = broadcastManager;
  }

  @Override
  public boolean handleSms(String sender, String body) {
    if (body == null) {
      return false;
    }
    Matcher matcher = CODE_PATTERN.matcher(body);
    if (!matcher.find()) {
      return false;
    }
    broadcastManager.sendBroadcast(new Intent(ACTION_CODE_RECEIVED).putExtra(EXTRA_CODE, matcher.group(1)));
    return true;
  }
}
