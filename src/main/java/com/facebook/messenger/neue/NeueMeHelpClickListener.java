/*
 * On click, builds a help page URI tagged with the device locale and opens it in an external
 * viewer.
 */
package com.facebook.messenger.neue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.common.locale.LocaleUtil;

import java.util.Locale;

final class NeueMeHelpClickListener implements View.OnClickListener {
  final NeueMePreferenceActivity activity;

  NeueMeHelpClickListener(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Uri.Builder uriBuilder = Uri.parse("https://m.social-app.example/mobile/messenger/help").buildUpon();
    // Adds the current default locale as the locale query parameter, read at click time, so the
    // help page follows the device language.
    uriBuilder.appendQueryParameter("locale", LocaleUtil.toLocaleString(Locale.getDefault()));
    Intent intent = new Intent("android.intent.action.VIEW", uriBuilder.build());
    // Started as an external activity because the VIEW intent is resolved by the system to any app
    // that can show the URI.
    this.activity.activityStarter.startExternalActivity(intent, this.activity);
  }
}
