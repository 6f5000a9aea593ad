package com.facebook.orca.threadview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.R;
import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.base.activity.BaseActivity;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.orca.activity.UpNavigationHost;
import com.facebook.orca.activity.UpNavigator;
import com.facebook.orca.notify.ThreadViewHost;
import com.facebook.user.model.UserKey;

import javax.annotation.Nullable;

/**
 * The screen of one conversation, hosting a ThreadViewFragment. It opens the thread named by the
 * intent: the extra "thread_view_spec" (a ThreadViewSpec), else the extra "thread_id", else a VIEW
 * URI with the query parameter "id" (a thread id, as in fb://messaging/thread/thread?id=...) or
 * "user" (a user id or UserKey text, for the one-to-one thread with that person). The optional extra
 * "thread_view_mode" (a ThreadViewMode tag) picks the first mode; "trigger" is logged. Up and back
 * (from the messages) close it.
 */
public class ThreadViewActivity extends BaseActivity implements UpNavigationHost, ThreadViewHost {
  private static final String FRAGMENT_TAG = "thread_view";
  private ThreadViewFragment fragment;

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    FrameLayout container = new FrameLayout(this);
    container.setId(R.id.thread_view_fragment_container);
    setContentView(container);
    fragment = (ThreadViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    if (fragment == null) {
      fragment = new ThreadViewFragment();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.thread_view_fragment_container, fragment, FRAGMENT_TAG).commitNow();
    }
    if (!openIntent(getIntent())) {
      finish();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    openIntent(intent);
  }

  /** False when the intent names no thread. */
  private boolean openIntent(Intent intent) {
    ThreadViewSpec spec = getThreadViewSpec(intent);
    if (spec == null || !spec.isValid()) {
      return false;
    }
    String trigger = intent.getStringExtra("trigger");
    if (trigger != null) {
      AnalyticsLogger.getInstance(getInjector()).reportEvent(new AnalyticsEvent("open_thread")
          .setModule("thread_view").addParameter("trigger", trigger));
    }
    fragment.setThreadViewSpec(spec, intent.getStringExtra("thread_view_mode"));
    return true;
  }

  @Nullable
  static ThreadViewSpec getThreadViewSpec(Intent intent) {
    ThreadViewSpec spec = intent.getParcelableExtra("thread_view_spec");
    if (spec != null) {
      return spec;
    }
    String threadId = intent.getStringExtra("thread_id");
    if (threadId != null) {
      return ThreadViewSpec.forThreadId(threadId);
    }
    Uri uri = intent.getData();
    if (uri != null && uri.isHierarchical()) {
      String id = uri.getQueryParameter("id");
      if (id != null && !id.isEmpty()) {
        return ThreadViewSpec.forThreadId(id);
      }
      String user = uri.getQueryParameter("user");
      if (user != null && !user.isEmpty()) {
        String userId = user.substring(user.indexOf(':') + 1);
        return ThreadViewFragment.specForUser(new UserKey(com.facebook.user.model.UserKeyType.FACEBOOK,
            userId), null);
      }
    }
    return null;
  }

  @Override
  public void onBackPressed() {
    if (fragment == null || !fragment.onBackPressed()) {
      super.onBackPressed();
    }
  }

  /** The thread on screen: its new messages notify nowhere while this screen is in front. */
  @Override
  public String getThreadId() {
    return fragment == null ? null : ThreadViewFragment.getThreadId(fragment);
  }

  @Override
  public boolean suppressesInAppNotifications() {
    return false;
  }

  @Override
  public UpNavigator getUpNavigator() {
    return new UpNavigator() {
      @Override
      public void navigateUp() {
        finish();
      }
    };
  }
}
