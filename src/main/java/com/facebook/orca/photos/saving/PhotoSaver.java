/*
 * Copies the photo given to setPhoto into a new MediaStore image entry on a background thread,
 * then shows a toast on the main thread saying whether it worked. setPhoto must come before save.
 * save reads the URI and message when it is called, so a later setPhoto does not change a save
 * that is already queued. A failed copy deletes the half-made entry.
 */
package com.facebook.orca.photos.saving;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.facebook.R;
import com.facebook.inject.InjectorApi;
import com.facebook.messages.model.threads.Message;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

/**
 * Saves a photo of a message into the device's pictures (MediaStore), read from its URI (http(s),
 * content or file) off the main thread; a toast says whether it worked.
 */
public class PhotoSaver {
  /**
   * One thread shared by all instances, so saves run one at a time in the order they were called.
   */
  private static final ExecutorService SAVER = Executors.newSingleThreadExecutor();
  private static final int CONNECT_TIMEOUT_MS = 15000;
  private static final int READ_TIMEOUT_MS = 30000;

  /**
   * Toasts must be shown from the main thread, so results are posted through this handler.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private Message message;
  private Uri photoUri;

  public static PhotoSaver getInstance(InjectorApi injector) {
    return new PhotoSaver();
  }

  /** The photo to save next, and the message it came with. */
  public void setPhoto(@Nullable Message message, Uri photoUri) {
    this.message = message;
    this.photoUri = photoUri;
  }

  public void save(final Activity activity) {
    final Uri source = photoUri;
    // With no photo set, nothing is saved and no toast appears.
    if (source == null) {
      return;
    }
    final ContentResolver resolver = activity.getContentResolver();
    // Uses the message id when there is one, else the current time in milliseconds; for example, a
    // missing message at time 12345 gives "photo_12345".
    final String title = "photo_" + (message != null && message.getMessageId() != null
        ? message.getMessageId() : String.valueOf(System.currentTimeMillis()));
    SAVER.execute(new Runnable() {
      @Override
      public void run() {
        final boolean saved = copyToPictures(resolver, source, title);
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(activity, saved ? R.string.photo_saved : R.string.photo_save_failed,
                Toast.LENGTH_SHORT).show();
          }
        });
      }
    });
  }

  private static boolean copyToPictures(ContentResolver resolver, Uri source, String title) {
    ContentValues values = new ContentValues();
    // Always labelled JPEG, whatever format the source is.
    values.put(MediaStore.Images.Media.DISPLAY_NAME, title + ".jpg");
    values.put(MediaStore.Images.Media.TITLE, title);
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    // Creates the empty entry first; null means the provider refused it, so there is nothing to
    // clean up.
    Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    if (target == null) {
      return false;
    }
    // Try-with-resources closes both streams on every path; if either stream is null there is
    // nothing to copy, so the new entry is removed.
    try (InputStream in = open(resolver, source); OutputStream out = resolver.openOutputStream(target)) {
      if (in == null || out == null) {
        resolver.delete(target, null, null);
        return false;
      }
      ByteStreams.copy(in, out);
      return true;
    } catch (IOException | RuntimeException e) {
      resolver.delete(target, null, null);
      return false;
    }
  }

  @Nullable
  private static InputStream open(ContentResolver resolver, Uri source) throws IOException {
    String scheme = source.getScheme();
    // Web URIs are fetched directly, with timeouts so that a stalled server ends in failure
    // instead of blocking the shared saver thread; every other scheme goes through the resolver.
    if ("http".equals(scheme) || "https".equals(scheme)) {
      HttpURLConnection connection = (HttpURLConnection) new URL(source.toString()).openConnection();
      connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
      connection.setReadTimeout(READ_TIMEOUT_MS);
      // An HTTP error status makes this call throw IOException, which copyToPictures turns into a
      // failure.
      return connection.getInputStream();
    }
    return resolver.openInputStream(source);
  }
}
