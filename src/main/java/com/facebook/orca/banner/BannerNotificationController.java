package com.facebook.orca.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.facebook.inject.InjectorApi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows the first visible one of a screen's banner notifications in place of a view stub. The
 * banners are checked each time the screen resumes.
 */
public class BannerNotificationController {
  private final List<BannerNotification> bannerNotifications = new ArrayList<BannerNotification>();
  private ViewStub viewStub;
  private ViewGroup container;
  private BannerNotification shownBanner;
  private boolean resumed;

  public static BannerNotificationController getInstance(InjectorApi injector) {
    return new BannerNotificationController();
  }

  /** The banners in order of priority. */
  public void setBannerNotifications(Collection<BannerNotification> bannerNotifications) {
    this.bannerNotifications.clear();
    this.bannerNotifications.addAll(bannerNotifications);
  }

  /** The stub the banner takes the place of; a new view (after a view rebuild) starts empty. */
  public void setViewStub(ViewStub viewStub) {
    this.viewStub = viewStub;
    this.container = null;
    this.shownBanner = null;
    if (this.resumed) {
      updateBanner();
    }
  }

  public void resume() {
    this.resumed = true;
    updateBanner();
  }

  /** Banners are not changed while paused; they are checked again on resume. */
  public void pause() {
    this.resumed = false;
  }

  private void updateBanner() {
    BannerNotification visible = null;
    for (BannerNotification bannerNotification : this.bannerNotifications) {
      if (bannerNotification.isVisible()) {
        visible = bannerNotification;
        break;
      }
    }
    if (visible == this.shownBanner) {
      return;
    }
    if (this.container != null) {
      this.container.removeAllViews();
    }
    this.shownBanner = visible;
    if (visible != null) {
      ViewGroup container = getContainer();
      if (container != null) {
        View view = visible.getView(container);
        container.addView(view);
      }
    }
  }

  /** Replaces the stub with a frame for the banner the first time one is shown. */
  private ViewGroup getContainer() {
    if (this.container == null && this.viewStub != null) {
      ViewParent parent = this.viewStub.getParent();
      if (parent instanceof ViewGroup) {
        ViewGroup parentGroup = (ViewGroup) parent;
        int index = parentGroup.indexOfChild(this.viewStub);
        FrameLayout frame = new FrameLayout(this.viewStub.getContext());
        ViewGroup.LayoutParams layoutParams = this.viewStub.getLayoutParams();
        parentGroup.removeViewInLayout(this.viewStub);
        parentGroup.addView(frame, index, layoutParams);
        this.container = frame;
      }
    }
    return this.container;
  }
}
