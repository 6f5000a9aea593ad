package com.facebook.messenger.neue;

import android.view.MenuItem;

final class NeueMeSearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {
   final MessengerHomeFragment fragment;

   NeueMeSearchQueryListener(MessengerHomeFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Nothing happens unless the home tab is searchable. The query is forwarded only when
    * isActionViewExpanded holds for the search item, and cleared otherwise. Always returns false.
    */
   @Override
   public boolean onQueryTextChange(String query) {
      if(this.fragment.homeTabFragment != null && this.fragment.homeTabFragment.isSearchable()) {
         MenuItem menuItem = this.fragment.searchItem;
         if(android.support.v4.view.MenuItemCompat.isActionViewExpanded(menuItem)) {
            this.fragment.homeTabFragment.setSearchQuery(query);
         } else {
            this.fragment.homeTabFragment.clearSearchQuery();
         }
      }

      return false;
   }

   /**
    * A submit is left to the SearchView; the query already reached the home tab while it was typed.
    */
   @Override
   public boolean onQueryTextSubmit(String query) {
      return false;
   }
}
