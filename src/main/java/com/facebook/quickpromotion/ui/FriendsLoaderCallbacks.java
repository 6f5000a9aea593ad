package com.facebook.quickpromotion.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.facebook.friends.FriendsResult;

/**
 * Rebinds the facepile with the loaded friends, filtered to the definition's friend ids.
 */
final class FriendsLoaderCallbacks
  implements LoaderCallbacks
{
  final InterstitialFragment fragment;
  
  FriendsLoaderCallbacks(InterstitialFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onLoadFinished(Loader loader, Object data)
  {
    FriendsResult result = (FriendsResult)data;
    // A null result, or one that arrives while isAdded() is false, is dropped.
    if ((this.fragment.isAdded()) && (result != null)) {
      this.fragment.bindFriends(result.getUsers(this.fragment.definition.socialContext.friendIds));
    }
  }
  
  @Override
  public final Loader onCreateLoader(int id, Bundle args)
  {
    return this.fragment.friendsLoaderFactory.createLoader();
  }
  
  /**
   * The facepile keeps the friends it was last bound to.
   */
  @Override
  public final void onLoaderReset(Loader loader)
  {
  }
}
