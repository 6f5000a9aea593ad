/*
 * Fetches images into the image memory cache, one at a time, on a single daemon thread. prefetch
 * queues a job that holds the params' cache key. fetch skips keys that are already cached, reads
 * the bytes with readBytes and decodes them with the cache decoder. It then stores the result and
 * reports success (bytes and elapsed time) or failure to FetchImageLogger. getInstance builds one
 * shared fetcher from the application injector.
 */
package com.facebook.ui.images.fetch;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.facebook.debug.log.DebugLog;
import com.facebook.inject.InjectorApi;
import com.facebook.ui.images.cache.ImageCacheDecoder;
import com.facebook.ui.images.cache.ImageMediaCache;
import com.facebook.ui.images.cache.ImageRequest;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fetches images into the image cache on a background thread: from the network (http, https),
 * or through the content resolver (content, file, android.resource). An image already cached is
 * not fetched again.
 */
public class ImageFetcher {
  private static final Class<?> TAG = ImageFetcher.class;
  private static ImageFetcher instance;

  private final ContentResolver contentResolver;
  private final ImageMediaCache imageCache;
  private final ImageCacheDecoder decoder;
  private final FetchImageLogger logger;
  /**
   * A single worker runs jobs in the order they are queued, so two prefetches never fetch at once.
   * A daemon thread does not keep the process alive.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "ImageFetcher");
      thread.setDaemon(true);
      return thread;
    }
  });

  public static synchronized ImageFetcher getInstance(InjectorApi injector) {
    // Only the first call builds the fetcher, from that caller's application injector. Later calls
    // return the same fetcher, whatever injector they pass.
    if (instance == null) {
      InjectorApi app = injector.getApplicationInjector();
      instance = new ImageFetcher(
          app.getInstance(Context.class).getContentResolver(),
          app.getInstance(ImageMediaCache.class),
          ImageCacheDecoder.getInstance(app),
          app.getInstance(FetchImageLogger.class));
    }
    return instance;
  }

  public ImageFetcher(ContentResolver contentResolver, ImageMediaCache imageCache,
      ImageCacheDecoder decoder, FetchImageLogger logger) {
    this.contentResolver = contentResolver;
    this.imageCache = imageCache;
    this.decoder = decoder;
    this.logger = logger;
  }

  /** Starts fetching the image in the background unless it is cached already. */
  public void prefetch(final FetchImageParams params) {
    // A null uri gives a null cache key in FetchImageParams, so such params are dropped here
    // instead of reaching the worker.
    if (params == null || params.getUri() == null) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        fetch(params.getCacheKey());
      }
    });
  }

  private void fetch(ImageRequest request) {
    // This check runs on the worker. An image queued twice is fetched once if the first job has
    // stored it by the time the second runs.
    if (imageCache.get(request) != null) {
      return;
    }
    // Elapsed realtime is monotonic. The time logged spans reading, decoding and storing.
    long start = SystemClock.elapsedRealtime();
    try {
      byte[] bytes = readBytes(request.getUri());
      Object image = decoder.decode(request, bytes);
      // A decode that yields nothing takes the IOException path, so it is logged and counted as a
      // failure instead of being stored.
      if (image == null) {
        throw new IOException("Could not decode " + request.getUri());
      }
      imageCache.put(request, image);
      logger.onFetchSucceeded(bytes.length, SystemClock.elapsedRealtime() - start);
    } catch (IOException e) {
      // An IOException ends only this job; the worker goes on with the next queued one.
      DebugLog.warn(TAG, "Fetching %s failed: %s", request.getUri(), e);
      logger.onFetchFailed();
    }
  }

  /** The bytes at the uri: over the network (http, https) or through the content resolver. */
  public byte[] readBytes(Uri uri) throws IOException {
    String scheme = uri.getScheme();
    InputStream in;
    HttpURLConnection connection = null;
    // Only http and https go over the network. Every other scheme (content, file,
    // android.resource) goes to the content resolver.
    if ("http".equals(scheme) || "https".equals(scheme)) {
      connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
      // Limits are in milliseconds: 15 s to connect and 30 s between reads.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      // getResponseCode sends the request. Any code but 200, including other 2xx codes, counts as
      // a failure.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        connection.disconnect();
        throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
      }
      in = connection.getInputStream();
    } else {
      in = contentResolver.openInputStream(uri);
      // openInputStream may return null instead of throwing; this turns that case into an
      // IOException.
      if (in == null) {
        throw new IOException("Cannot open " + uri);
      }
    }
    // The whole body is read into memory. The finally block closes the stream, and drops any
    // connection, whether reading succeeds or throws.
    try {
      return ByteStreams.toByteArray(in);
    } finally {
      in.close();
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
