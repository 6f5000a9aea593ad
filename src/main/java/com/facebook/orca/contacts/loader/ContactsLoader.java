package com.facebook.orca.contacts.loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.backgroundtasks.BackgroundResult;
import com.facebook.common.loader.LoaderCallback;
import com.facebook.contacts.background.FetchChatContextsTask;
import com.facebook.contacts.db.ContactsStorage;
import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.inject.InjectorApi;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads the people list: optionally syncs the contacts with the server (SYNC_CONTACTS; when that
 * fails the stored contacts are still returned) and fetches the chat contexts when their task can
 * run, then reads the favorites and contacts, or the
 * search matches, from the contacts database. Work runs on a
 * background thread; the callback hears the stages on the main thread. A newer load replaces an
 * older one, whose result is dropped.
 */
public class ContactsLoader {
  private static final String TAG = "ContactsLoader";
  private final BlueServiceOperationFactory operationFactory;
  private final ContactsStorage storage;
  private final FetchChatContextsTask fetchChatContextsTask;
  private final ListeningExecutorService executor = MoreExecutors.listeningDecorator(
      Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ContactsLoader");
        thread.setDaemon(true);
        return thread;
      }));
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Executor mainExecutor = mainHandler::post;
  private LoaderCallback callback;
  private ListenableFuture<ContactsLoadResult> current;

  public ContactsLoader(BlueServiceOperationFactory operationFactory, ContactsStorage storage,
      FetchChatContextsTask fetchChatContextsTask) {
    this.operationFactory = operationFactory;
    this.storage = storage;
    this.fetchChatContextsTask = fetchChatContextsTask;
  }

  public static ContactsLoader getInstance(InjectorApi injector) {
    return new ContactsLoader(injector.getInstance(BlueServiceOperationFactory.class),
        injector.getInstance(ContactsStorage.class), injector.getInstance(FetchChatContextsTask.class));
  }

  public void setCallback(LoaderCallback callback) {
    this.callback = callback;
  }

  /** The whole list; with fromServer the contacts are synced with the server first. */
  public void load(final boolean fromServer) {
    start(fromServer, new Callable<ContactsLoadResult>() {
      @Override
      public ContactsLoadResult call() throws Exception {
        if (fromServer) {
          try {
            operationFactory.newOperation(ContactsOperationTypes.SYNC_CONTACTS, null).start().get();
          } catch (ExecutionException e) {
            // The stored contacts are still shown; the next reload tries the server again.
            Log.w(TAG, "Contacts sync failed", e.getCause());
          }
          ListenableFuture<BackgroundResult> chatContexts =
              fetchChatContextsTask.canRun() ? fetchChatContextsTask.runTask() : null;
          if (chatContexts != null) {
            chatContexts.get();
          }
        }
        return new ContactsLoadResult(storage.getFavorites(), storage.getContacts(), null);
      }
    });
  }

  /** The contacts whose names match the query. */
  public void search(final String query) {
    start(query, new Callable<ContactsLoadResult>() {
      @Override
      public ContactsLoadResult call() {
        return new ContactsLoadResult(ImmutableList.<Contact>of(), storage.search(query), query);
      }
    });
  }

  /** Drops the pending load; its result is not delivered. */
  public void cancel() {
    if (current != null) {
      current.cancel(false);
      current = null;
    }
  }

  private void start(final Object params, Callable<ContactsLoadResult> work) {
    cancel();
    final ListenableFuture<ContactsLoadResult> future = executor.submit(work);
    current = future;
    if (callback != null) {
      callback.onLoadStarted(params, future);
    }
    Futures.addCallback(future, new FutureCallback<ContactsLoadResult>() {
      @Override
      public void onSuccess(ContactsLoadResult result) {
        if (current == future) {
          current = null;
          if (callback != null) {
            callback.onNewResult(params, result);
            callback.onLoadSucceeded(params, result);
          }
        }
      }

      @Override
      public void onFailure(Throwable error) {
        if (current == future) {
          current = null;
          if (callback != null) {
            callback.onLoadFailed(params, error);
          }
        }
      }
    }, mainExecutor);
  }
}
