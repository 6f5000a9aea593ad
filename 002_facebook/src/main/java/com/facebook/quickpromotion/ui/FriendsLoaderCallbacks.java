package com.facebook.quickpromotion.ui;

import android.support.v4.app.ai;

import com.facebook.friends.FriendsResult;

/**
 * Rebinds the facepile with the loaded friends, filtered to the definition's friend ids.
 */
final class FriendsLoaderCallbacks
  implements ai
{
  final InterstitialFragment fragment;
  
  FriendsLoaderCallbacks(InterstitialFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void a(Object data)
  {
    FriendsResult result = (FriendsResult)data;
    // A null result, or one that arrives while v() is false, is dropped.
    if ((this.fragment.v()) && (result != null)) {
      this.fragment.bindFriends(result.getUsers(this.fragment.definition.socialContext.friendIds));
    }
  }
  
  @Override
  public final android.support.v4.a.l a()
  {
    return this.fragment.friendsLoaderFactory.createLoader();
  }
}
