/*
 * Builds the replacement notice screen in code: onActivityCreate makes an event logger from the
 * injector's analytics logger, then lays out a padded vertical column of the message and a button
 * whose click listener receives this activity. The two static accessors let that listener reach
 * the activity's logger and injector.
 */
package com.facebook.selfupdate;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.activity.BaseActivity;
import com.facebook.inject.InjectorApi;

/**
 * The screen shown when this version of the app should be replaced: it says so and offers the
 * mobile web site in the browser meanwhile.
 */
public class SelfUpdateActivity extends BaseActivity {
  private SelfUpdateEventLogger eventLogger;

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    // Set before any view is created, so the logger already exists by the time the button can be
    // pressed and getEventLogger is called.
    eventLogger = new SelfUpdateEventLogger(AnalyticsLogger.getInstance(getInjector()));
    setTitle(R.string.self_update_title);
    // 16 dp in whole pixels for the current display; at a density of 2.0 this is 32.
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
        getResources().getDisplayMetrics());
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(padding, padding, padding, padding);
    TextView messageView = new TextView(this);
    messageView.setText(R.string.self_update_message);
    layout.addView(messageView);
    Button mobileSiteButton = new Button(this);
    mobileSiteButton.setText(R.string.self_update_go_to_mobile_site);
    mobileSiteButton.setOnClickListener(new MobileSiteClickListener(this));
    layout.addView(mobileSiteButton);
    setContentView(layout);
  }

  static SelfUpdateEventLogger getEventLogger(SelfUpdateActivity activity) {
    return activity.eventLogger;
  }

  static InjectorApi getServices(SelfUpdateActivity activity) {
    return activity.getInjector();
  }
}
