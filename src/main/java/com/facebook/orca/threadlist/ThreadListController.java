/*
 * Runs the thread list activity. On create it adds a ThreadListFragment unless the fragment
 * manager already holds one, and it sends taps on rows to ThreadViewActivity. Each life-cycle
 * callback records a State, and isActive reads that State.
 */
package com.facebook.orca.threadlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.facebook.analytics.tagging.AnalyticsTag;
import com.facebook.base.activity.FbActivityDelegate;
import com.facebook.messages.model.threads.ThreadViewSpec;
import com.facebook.widget.titlebar.TitleBar;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threadview.ThreadViewActivity;

import javax.annotation.Nullable;

/**
 * What FrameworkBasedThreadListActivity does: shows a ThreadListFragment filling the screen and
 * keeps the activity's life-cycle state for the notification code.
 */
public class ThreadListController extends FbActivityDelegate {
  /** Life-cycle states of the thread list screen. */
  public enum State {
    CREATED("created"),
    STARTED("started"),
    RESUMED("resumed"),
    PAUSED("paused"),
    STOPPED("stopped"),
    DESTROYED("destroyed");

    private final String description;

    State(String description) {
      this.description = description;
    }

    public String getDescription() {
      return description;
    }
  }

  /**
   * The fragment goes into android.R.id.content, the activity's root content container.
   */
  private static final int CONTAINER_ID = android.R.id.content;
  private State state = State.CREATED;
  private TitleBar titleBar;

  public ThreadListController() {
  }

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    // Looking the fragment up by tag first matters when the activity is recreated: the fragment
    // manager restores the old fragment, and adding a new one would stack two lists.
    ThreadListFragment fragment = (ThreadListFragment) fragmentManager.findFragmentByTag(ThreadListFragment.TAG);
    if (fragment == null) {
      fragment = new ThreadListFragmentBuilder().enableContextMenu().build();
      fragmentManager.beginTransaction().add(CONTAINER_ID, fragment, ThreadListFragment.TAG).commit();
    }
    // The matcher is set on a found fragment as well as on a new one, because it is a plain field
    // that a restored fragment instance does not have.
    fragment.setItemMatcher(new ThreadListItemMatcher() {
      @Override
      public boolean matches(ThreadSummary threadSummary, int position, int count) {
        openThread(threadSummary);
        // Returning true marks every tap as handled.
        return true;
      }
    });
    // The state is reset on every create, including when the activity is recreated.
    state = State.CREATED;
  }

  /** Opens the thread view for the tapped thread. */
  private void openThread(ThreadSummary threadSummary) {
    Intent intent = new Intent(getActivity(), ThreadViewActivity.class);
    // The thread is opened by its id, and the trigger extra names the thread list as the source.
    intent.putExtra("thread_view_spec", ThreadViewSpec.forThreadId(threadSummary.getThreadId()));
    intent.putExtra("trigger", "thread_list");
    getActivity().startActivity(intent);
  }

  @Override
  protected void onStart() {
    state = State.STARTED;
  }

  @Override
  protected void onResume() {
    state = State.RESUMED;
  }

  @Override
  protected void onPause() {
    state = State.PAUSED;
  }

  @Override
  protected void onStop() {
    state = State.STOPPED;
  }

  @Override
  protected void onDestroy() {
    state = State.DESTROYED;
  }

  /** The screen's title bar; null, as this screen shows the activity's action bar instead. */
  @Nullable
  public TitleBar getTitleBar() {
    return titleBar;
  }

  public AnalyticsTag getAnalyticsTag() {
    return AnalyticsTag.THREAD_LIST_ACTIVITY_NAME;
  }

  public State getState() {
    return state;
  }

  /** True while the screen is in front of the user. */
  public boolean isActive() {
    // Only RESUMED counts as active, so a paused screen, or one that is started but not yet
    // resumed, is not active.
    return state == State.RESUMED;
  }
}
