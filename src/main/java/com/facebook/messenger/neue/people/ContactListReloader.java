/*
 * Decides when a contact list reloads, putting reloads off while the user scrolls. Reloads run as
 * ReloadRunnable tasks on the UI-thread scheduled executor, and at most one is tracked at a time
 * in reloadFuture and pendingReload. Scheduling a new one cancels the old one, except that a cache
 * reload never replaces a loader reload that is still scheduled. ContactScrollStateListener writes
 * scrollState and lastScrollTimeMs, and a cache reload asked for mid-scroll waits until scrolling
 * goes idle. attachContactList has to run before any reload, because callbacks is used directly on
 * every reload path.
 */
package com.facebook.messenger.neue.people;

import android.widget.AbsListView;

import com.facebook.auth.session.AuthSession;
import com.facebook.common.executors.UiThreadAssertorProvider;
import com.facebook.common.executors.ForUiThread;
import com.facebook.common.executors.UiThreadAssertor;
import com.facebook.common.time.MonotonicClock;
import com.facebook.common.time.TimeModule;
import com.facebook.contacts.list.ContactListView;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.InjectorApi;
import com.google.common.base.Preconditions;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;
import javax.inject.Inject;

public class ContactListReloader
{
  static final Class<?> TAG = ContactListReloader.class;
  private final AuthSession loginState;
  final UiThreadAssertor uiHandler;
  private final ScheduledExecutorService scheduledExecutor;
  final MonotonicClock clock;

  /**
   * Handle to the one scheduled reload; null when nothing is scheduled.
   */
  @GuardedBy("ui thread")
  private ScheduledFuture reloadFuture;

  /**
   * Task behind reloadFuture, kept so its load type can be compared with a new request; null after
   * a cancel or after a rejected schedule.
   */
  @GuardedBy("ui thread")
  private ReloadRunnable pendingReload;

  /**
   * Set when a cache reload is asked for mid-scroll, so that the scroll listener schedules it once
   * scrolling goes idle; any scheduleReloadContacts call clears it.
   */
  @GuardedBy("ui thread")
  boolean scheduleReloadOnScrollIdle;
  private ContactListView contactList;
  ContactListCallbacks callbacks;
  /**
   * Last state reported by the scroll listener; starts idle.
   */
  int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

  /**
   * Clock time of the last scroll state change; zero means no scroll has been seen, and
   * isScrollRecent then treats scrolling as not recent.
   */
  long lastScrollTimeMs;

  /**
   * Set when a loader reload ran while callbacks reported inactive; reloadIfPending and
   * reloadContacts clear it.
   */
  boolean shouldReloadOnResume;

  private static ContactListReloader createInstance(InjectorApi injector)
  {
    return new ContactListReloader(injector.getInstance(AuthSession.class), UiThreadAssertorProvider.getInstance(injector), injector.getInstance(ScheduledExecutorService.class, ForUiThread.class), TimeModule.RealtimeSinceBootClockProvider.getInstance(injector));
  }

  public static ContactListReloader getInstance(InjectorApi injector)
  {
    return createInstance(injector);
  }

  @Inject
  public ContactListReloader(AuthSession authSession, UiThreadAssertor uiThreadAssertor, @ForUiThread ScheduledExecutorService scheduledExecutorService, MonotonicClock monotonicClock)
  {
    this.loginState = authSession;
    this.uiHandler = uiThreadAssertor;
    this.scheduledExecutor = scheduledExecutorService;
    this.clock = monotonicClock;
  }

  /**
   * Installs a scroll listener on the view that feeds scroll state back into this reloader's
   * fields.
   */
  public final void attachContactList(ContactListView contactListView, ContactListCallbacks contactListCallbacks)
  {
    Preconditions.checkNotNull(contactListView);
    this.contactList = contactListView;
    this.callbacks = contactListCallbacks;
    contactListView.setOnContactListScrollListener(new ContactScrollStateListener(this));
  }

  public final void reloadIfPending()
  {
    if (this.shouldReloadOnResume)
    {
      DebugLog.verbose(TAG, "reloading on page becoming visible");
      reloadContacts();
    }
  }

  public final void reloadContacts()
  {
    // The flag is cleared before reloading so a reload owed on resume is not repeated later.
    this.shouldReloadOnResume = false;
    this.callbacks.reloadList();
  }

  public final void scheduleReloadContacts(LoadType loadType, long delayMs)
  {
    DebugLog.verbose(TAG, "scheduleReloadContacts loadType=%s delay=%d", loadType, Long.valueOf(delayMs));
    // Any explicit schedule replaces a reload that was waiting for scroll idle.
    this.scheduleReloadOnScrollIdle = false;
    // A cache request is dropped while an uncancelled loader reload is scheduled, so the loader
    // reload keeps its slot; every other combination replaces the scheduled task.
    if ((this.reloadFuture != null) && (!this.reloadFuture.isCancelled()) && (loadType == LoadType.FROM_LOCAL_CACHE) && (this.pendingReload != null) && (this.pendingReload.getLoadType() == LoadType.FROM_LOADER))
    {
      DebugLog.verbose(TAG, "scheduleReloadContacts already has operation scheduled from loader. skipping");
    }
    else
    {
      // Keeps a single scheduled reload; the old future is cancelled without interrupting it.
      cancelScheduledReload();
      ReloadRunnable reloadRunnable = new ReloadRunnable(this, loadType);
      try
      {
        this.reloadFuture = this.scheduledExecutor.schedule(reloadRunnable, delayMs, TimeUnit.MILLISECONDS);
        // Stored only after schedule succeeds, so on rejection both fields stay null from the
        // cancel above.
        this.pendingReload = reloadRunnable;
      }
      catch (RejectedExecutionException rejectedExecutionException)
      {
        DebugLog.error(TAG, "scheduleReloadContacts failed scheduling task", rejectedExecutionException);
      }
    }
  }

  public final void cancelScheduledReload()
  {
    this.uiHandler.assertOnUiThread();
    if (this.reloadFuture != null)
    {
      DebugLog.verbose(TAG, "canceling mReloadOperationFuture");
      // cancel(false) lets a task that is already running finish.
      this.reloadFuture.cancel(false);
      this.reloadFuture = null;
    }
    this.pendingReload = null;
  }

  /**
   * Mid-scroll, only sets the flag so the idle transition schedules the reload; otherwise the
   * reload is scheduled after the rest of a 2-second quiet period.
   */
  public final void scheduleReloadFromCacheOnScrollIdle()
  {
    if (isScrollingNow())
    {
      this.scheduleReloadOnScrollIdle = true;
      DebugLog.verbose(TAG, "scheduleReloadContactsFromLocaLCacheOnScrollIdle set mScheduleReloadOnScrollIdle to true");
    }
    else
    {
      // wait until 2 seconds have passed since the last scroll, at most 2 seconds
      long sinceLastScroll = this.clock.now() - this.lastScrollTimeMs;
      long delay;
      // Example: a scroll 500 ms ago gives 1500 ms; exactly 2000 ms ago gives 0; 3000 ms ago, or
      // no scroll at all (timestamp zero), gives the full 2000 ms.
      if (sinceLastScroll > 2000L)
        delay = 2000L;
      else
        delay = 2000L - sinceLastScroll;
      scheduleReloadContacts(LoadType.FROM_LOCAL_CACHE, delay);
    }
  }

  /**
   * Run by a cache ReloadRunnable. It does nothing when logged out or logging out; if a scroll
   * happened within 2 seconds it puts the reload off again, otherwise it refreshes from cache.
   */
  final void maybeLoadDataFromLocalCache()
  {
    this.uiHandler.assertOnUiThread();
    DebugLog.verbose(TAG, "maybeLoadDataFromLocalCache");
    if (!shouldSkipLocalLoad())
    {
      if (isScrollRecent())
      {
        DebugLog.verbose(TAG, "maybeLoadDataFromLocalCache - rescheduling");
        scheduleReloadFromCacheOnScrollIdle();
      }
      else
      {
        DebugLog.verbose(TAG, "updating list with cached data on scroll idle");
        this.callbacks.refreshFromCache();
      }
    }
  }

  final boolean shouldSkipLocalLoad()
  {
    // True when not logged in or while logging out; both reload paths then do nothing.
    return (!this.loginState.isLoggedIn()) || (this.loginState.isLoggingOut());
  }

  private boolean isScrollingNow()
  {
    return this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
  }

  public final boolean isScrollRecent()
  {
    // Recent means scrolling now, or a state change less than 2000 ms ago; a zero timestamp never
    // counts.
    return (isScrollingNow()) || ((this.lastScrollTimeMs > 0L) && (this.clock.now() - this.lastScrollTimeMs < 2000L));
  }

  /**
   * Afterwards isScrollRecent is false until the listener reports a new state.
   */
  public final void resetScrollState()
  {
    this.lastScrollTimeMs = 0L;
    this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
  }

  public final boolean isReloadPending()
  {
    // Also true whenever callbacks report that contacts are showing, even with no reload owed.
    return (this.shouldReloadOnResume) || (this.callbacks.isShowingContacts());
  }
}
