package com.facebook.messenger.neue;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

final class NeueMeSearchFocusListener implements View.OnClickListener {
   final MessengerHomeFragment fragment;

   NeueMeSearchFocusListener(MessengerHomeFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The view must be a SearchView that already has layout params. A saved request is re-entered
    * and submitted.
    */
   @Override
   public void onClick(View view) {
      SearchView searchView = (SearchView)view;
      ViewGroup.LayoutParams layoutParams = searchView.getLayoutParams();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      searchView.setLayoutParams(layoutParams);
      if(this.fragment.searchQuery != null) {
         CharSequence query = this.fragment.searchQuery;
         searchView.setQuery(query, true);
      }
   }
}
