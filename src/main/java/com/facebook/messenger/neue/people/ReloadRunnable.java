/*
 * Scheduled task that runs one reload for ContactListReloader by its LoadType. It first clears the
 * reloader's scheduled slot, then either runs a loader reload through callbacks or a cache refresh
 * through maybeLoadDataFromLocalCache.
 */
package com.facebook.messenger.neue.people;

import com.facebook.debug.log.DebugLog;

final class ReloadRunnable
  implements Runnable
{
  final ContactListReloader owner;
  private final LoadType loadType;

  public ReloadRunnable(ContactListReloader contactListReloader, LoadType loadType)
  {
    this.owner = contactListReloader;
    this.loadType = loadType;
  }

  public final LoadType getLoadType()
  {
    return this.loadType;
  }

  @Override
  public final void run()
  {
    // Runs before the work below and clears reloadFuture and pendingReload, so a reload the work
    // schedules again stays scheduled.
    this.owner.cancelScheduledReload();
    // A type matching neither branch only clears the slot.
    if (this.loadType == LoadType.FROM_LOADER)
      reloadFromLoader();
    else if (this.loadType == LoadType.FROM_LOCAL_CACHE)
      this.owner.maybeLoadDataFromLocalCache();
  }

  private void reloadFromLoader()
  {
    this.owner.uiHandler.assertOnUiThread();
    DebugLog.debug(ContactListReloader.TAG, "maybeReloadDataFromLoader");
    if (!this.owner.shouldSkipLocalLoad())
    {
      // When the list is inactive the reload is not done now; shouldReloadOnResume makes
      // reloadIfPending do it later.
      if (!this.owner.callbacks.isActive())
      {
        DebugLog.verbose(ContactListReloader.TAG, "register ReloadDataOnNextResumeOrFocus");
        this.owner.shouldReloadOnResume = true;
      }
      else
      {
        // Unlike reloadContacts, this path leaves shouldReloadOnResume as it is.
        this.owner.callbacks.reloadList();
      }
    }
  }
}
