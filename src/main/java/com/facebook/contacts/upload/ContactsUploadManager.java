package com.facebook.contacts.upload;

import com.facebook.common.executors.DefaultExecutorServiceProvider;
import com.facebook.contacts.upload.killswitch.FetchKillSwitchMethod;
import com.facebook.contacts.upload.killswitch.KillSwitchParams;
import com.facebook.contacts.upload.killswitch.KillSwitchResult;
import com.facebook.contacts.upload.killswitch.SetKillSwitchMethod;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.DefaultApiMethodRunner;
import com.facebook.inject.InjectorApi;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Callable;

/**
 * Starts, stops and re-reads the user's contacts sync on the server (me/contactsmessengersync),
 * off the UI thread. The outcome goes into the shared preferences ({@link ContactsUploadPrefKeys}),
 * so the screens that watch those keys update; each call also returns a future of its outcome.
 */
public class ContactsUploadManager {
  private final ApiMethodRunner apiMethodRunner;
  private final FbSharedPreferences prefs;
  private final ListeningExecutorService executor;

  public ContactsUploadManager(ApiMethodRunner apiMethodRunner, FbSharedPreferences prefs,
      ListeningExecutorService executor) {
    this.apiMethodRunner = apiMethodRunner;
    this.prefs = prefs;
    this.executor = executor;
  }

  public static ContactsUploadManager getInstance(InjectorApi injector) {
    return new ContactsUploadManager(
        DefaultApiMethodRunner.getInstance(injector),
        FbSharedPreferences.getInstance(injector),
        MoreExecutors.listeningDecorator(DefaultExecutorServiceProvider.getInstance(injector)));
  }

  /** Turns contacts sync on for the user; the future holds true once the server took it. */
  public ListenableFuture<Boolean> startUpload(ContactsUploadVisibility visibility) {
    prefs.edit().putString(ContactsUploadPrefKeys.UPLOAD_VISIBILITY, visibility.name()).commit();
    return setSyncEnabled(true);
  }

  /** Turns contacts sync off for the user; the future holds false once the server took it. */
  public ListenableFuture<Boolean> stopUpload() {
    return setSyncEnabled(false);
  }

  /** Reads from the server whether contacts sync is on, and stores it. */
  public ListenableFuture<Boolean> refreshUploadState() {
    return run(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        KillSwitchResult result =
            (KillSwitchResult) apiMethodRunner.run(FetchKillSwitchMethod.getInstance(), null);
        return result.isEnabled();
      }
    });
  }

  /** The state as last stored. */
  public ContactsUploadState getUploadState() {
    return new ContactsUploadHelper(prefs).getUploadState();
  }

  private ListenableFuture<Boolean> setSyncEnabled(final boolean enabled) {
    return run(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        apiMethodRunner.run(SetKillSwitchMethod.getInstance(), new KillSwitchParams(enabled));
        return enabled;
      }
    });
  }

  /** Runs the server call in the background, storing RUNNING, then the outcome. */
  private ListenableFuture<Boolean> run(final Callable<Boolean> call) {
    setStatus(ContactsUploadState.Status.RUNNING);
    return executor.submit(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        try {
          Boolean enabled = call.call();
          prefs.edit()
              .putBoolean(ContactsUploadPrefKeys.SYNC_ENABLED, enabled)
              .putString(ContactsUploadPrefKeys.UPLOAD_STATUS, ContactsUploadState.Status.SUCCEEDED.name())
              .commit();
          return enabled;
        } catch (Exception | Error e) {
          setStatus(ContactsUploadState.Status.FAILED);
          throw e;
        }
      }
    });
  }

  private void setStatus(ContactsUploadState.Status status) {
    prefs.edit().putString(ContactsUploadPrefKeys.UPLOAD_STATUS, status.name()).commit();
  }
}
