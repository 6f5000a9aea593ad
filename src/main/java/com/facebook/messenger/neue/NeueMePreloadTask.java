/*
 * A runnable that records a trace marker and then has the home fragment's tab pager adapter load
 * its pages ahead of use.
 */
package com.facebook.messenger.neue;

import com.facebook.debug.tracer.Tracer;

final class NeueMePreloadTask implements Runnable {
   final MessengerHomeFragment fragment;

   NeueMePreloadTask(MessengerHomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // The trace is recorded first, so the marker precedes the page loading it labels.
      Tracer.trace("MessengerHomeFragment Preload");
      this.fragment.tabPagerAdapter.loadPages();
   }
}
