/*
 * Feeds scroll-state changes into a ContactListReloader, recording the state and its time; when
 * scrolling reaches idle and a cache reload was put off, it schedules that reload 2 seconds later.
 */
package com.facebook.messenger.neue.people;

import android.widget.AbsListView;

import com.facebook.contacts.list.OnContactListScrollListener;

final class ContactScrollStateListener
  implements OnContactListScrollListener
{
  final ContactListReloader reloader;

  ContactScrollStateListener(ContactListReloader reloader)
  {
    this.reloader = reloader;
  }

  @Override
  public final void onScrollStateChanged(int scrollState)
  {
    this.reloader.scrollState = scrollState;
    // Every change, idle included, stamps the time, so isScrollRecent stays true for 2 seconds
    // after scrolling stops.
    this.reloader.lastScrollTimeMs = this.reloader.clock.now();
    if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (this.reloader.scheduleReloadOnScrollIdle))
      this.reloader.scheduleReloadContacts(LoadType.FROM_LOCAL_CACHE, 2000L);
  }
}
