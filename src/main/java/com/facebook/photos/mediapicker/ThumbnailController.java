package com.facebook.photos.mediapicker;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.facebook.inject.InjectorApi;
import com.facebook.ipc.photos.MediaItem;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the grid thumbnails of one picker on a background thread and hands them to its callback
 * on the main thread. The newest requests load first; requests that scrolled out of the visible
 * range are dropped, and loading waits while the grid scrolls or while paused.
 */
public class ThumbnailController {
  private final ThumbnailLoader loader;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Map<Long, MediaBitmapHolder> holders = new HashMap<Long, MediaBitmapHolder>();
  private final Deque<MediaBitmapHolder> queue = new ArrayDeque<MediaBitmapHolder>();
  private ThumbnailLoadCallback callback;
  private MediaPickerAdapter<?> adapter;
  private ScrollState scrollState = ScrollState.IDLE;
  private boolean scrolling;
  private boolean paused;
  private boolean working;

  public ThumbnailController(ThumbnailLoader loader) {
    this.loader = loader;
  }

  /** A new controller for one picker grid. */
  public static ThumbnailController getInstance(InjectorApi injector) {
    return new ThumbnailController(ThumbnailLoader.fromInjector(injector));
  }

  public void setCallback(ThumbnailLoadCallback callback) {
    this.callback = callback;
  }

  public void setAdapter(MediaPickerAdapter<?> adapter) {
    this.adapter = adapter;
  }

  public void setScrollState(ScrollState scrollState) {
    this.scrollState = scrollState;
  }

  /** Drops queued requests for items outside first..last (grid positions). */
  public synchronized void setVisibleRange(int first, int last) {
    if (adapter == null) {
      return;
    }
    Iterator<MediaBitmapHolder> it = queue.iterator();
    while (it.hasNext()) {
      int position = adapter.getPosition(it.next().getItem());
      if (position < first || position > last) {
        it.remove();
      }
    }
  }

  public synchronized void onScrollStarted() {
    scrolling = true;
  }

  public synchronized void onScrollStopped() {
    scrolling = false;
    scheduleNext();
  }

  public synchronized void pause() {
    paused = true;
  }

  public synchronized void resume() {
    paused = false;
    scheduleNext();
  }

  /** The thumbnail already loaded for the item, or null. */
  public synchronized Bitmap getCachedBitmap(MediaItem item) {
    MediaBitmapHolder holder = holders.get(item.getId());
    return holder != null ? holder.getBitmap() : null;
  }

  /** Queues the item's thumbnail; it reaches the callback once loaded. Failed items are skipped. */
  public synchronized void requestBitmap(MediaItem item) {
    MediaBitmapHolder holder = holders.get(item.getId());
    if (holder == null) {
      holder = new MediaBitmapHolder(item);
      holders.put(item.getId(), holder);
    }
    if (holder.isFailed()) {
      return;
    }
    queue.remove(holder);
    // The newest request wins: scrolling up shows earlier items, which are then wanted first.
    queue.addFirst(holder);
    scheduleNext();
  }

  public synchronized void removeItem(MediaItem item) {
    MediaBitmapHolder holder = holders.remove(item.getId());
    if (holder != null) {
      queue.remove(holder);
    }
  }

  private void scheduleNext() {
    if (working || paused || scrolling || queue.isEmpty()) {
      return;
    }
    final MediaBitmapHolder holder = queue.pollFirst();
    working = true;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        loader.loadIfMissing(holder);
        final Bitmap bitmap = holder.getBitmap();
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (bitmap != null && callback != null) {
              callback.onThumbnailLoaded(holder.getItem(), bitmap);
            }
            synchronized (ThumbnailController.this) {
              working = false;
              scheduleNext();
            }
          }
        });
      }
    });
  }
}
