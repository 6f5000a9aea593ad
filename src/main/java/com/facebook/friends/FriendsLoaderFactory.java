/*
 * Makes AsyncTaskLoaders that build a FriendsResult from FriendListProvider on a background
 * thread. Each loader caches the result it delivered, so restarting it redelivers that result
 * instead of loading again.
 */
package com.facebook.friends;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.facebook.contacts.users.FriendListProvider;
import com.facebook.inject.InjectorApi;

import javax.inject.Inject;

/** Makes loaders that read the viewer's friends (FriendListProvider) off the main thread. */
public class FriendsLoaderFactory {
  private final Context context;
  private final FriendListProvider friendListProvider;

  public static FriendsLoaderFactory getInstance(InjectorApi injector) {
    return new FriendsLoaderFactory(injector.getInstance(Context.class),
        FriendListProvider.getInstance(injector));
  }

  @Inject
  public FriendsLoaderFactory(Context context, FriendListProvider friendListProvider) {
    this.context = context;
    this.friendListProvider = friendListProvider;
  }

  public Loader<FriendsResult> createLoader() {
    return new FriendsLoader(context, friendListProvider);
  }

  private static final class FriendsLoader extends AsyncTaskLoader<FriendsResult> {
    private final FriendListProvider friendListProvider;
    private FriendsResult result;

    FriendsLoader(Context context, FriendListProvider friendListProvider) {
      super(context);
      this.friendListProvider = friendListProvider;
    }

    @Override
    protected void onStartLoading() {
      // With a cached result, the loader delivers it at once. Otherwise forceLoad runs
      // loadInBackground, whose result comes back through deliverResult.
      if (result != null) {
        deliverResult(result);
      } else {
        forceLoad();
      }
    }

    @Override
    public FriendsResult loadInBackground() {
      return new FriendsResult(friendListProvider.getEmptyUsers());
    }

    @Override
    public void deliverResult(FriendsResult data) {
      // The result is cached even while the loader is stopped, so the next onStartLoading can hand
      // it over. It is passed on to super only when the loader is started.
      result = data;
      if (isStarted()) {
        super.deliverResult(data);
      }
    }
  }
}
