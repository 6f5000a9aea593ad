/*
 * Handles a tap on the self-update screen by logging a go-to-mobile-site event and then opening
 * the mobile site with a VIEW intent started through the owning activity.
 */
package com.facebook.selfupdate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.content.ActivityStarter;

final class MobileSiteClickListener implements View.OnClickListener {
  /**
   * Provides the event logger, the services for looking up the ActivityStarter, and the context
   * that starts the intent.
   */
  final SelfUpdateActivity owner;

  MobileSiteClickListener(SelfUpdateActivity owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // The press is logged before the browser view intent is started.
    SelfUpdateActivity.getEventLogger(owner).log(owner, SelfUpdateEvent.BUTTON_PRESS_GO_TO_MOBILE_SITE);
    ActivityStarter.getInstance(SelfUpdateActivity.getServices(owner)).startActivity(
            (new Intent("android.intent.action.VIEW")).setData(Uri.parse("https://m.nimbus.example")),
            owner
          );
  }
}
