package com.facebook.orca.common.ids;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.facebook.common.executors.DefaultExecutorService;
import com.facebook.common.executors.DefaultExecutorServiceProvider;
import com.facebook.common.executors.UiThreadAssertorProvider;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.InjectorApi;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Implements a simple sound player with limited functionality. Callers can play a sound URI once
 * and optionally receive callback notification when playback is complete.
 * <ul>
 *   <li>instances of this class are allocated as needed (perhaps once per sound)</li>
 *   <li>use setCallback(PlayerCallback) to receive a callback method when the sound is released</li>
 *   <li>call playUri(Uri, streamType) or playResource(resId) to play an uri or resource</li>
 * </ul>
 */
public class SoundPlayer {
  /**
   * Shared with CompletionListener and ErrorListener, so their log lines carry this class's tag.
   */
  static final Class<?> logTag = SoundPlayer.class;

  /**
   * Builds a new player on every call; SoundPlayerProvider calls this once per get().
   */
  public static SoundPlayer create(InjectorApi injector) {
    return new SoundPlayer(
        injector.getInstance(Context.class),
        injector.getInstance(Resources.class),
        UiThreadAssertorProvider.getInstance(injector),
        DefaultExecutorServiceProvider.getInstance(injector));
  }

  public static Provider<SoundPlayer> provider(final InjectorApi injector) {
    return new SoundPlayerProvider(injector);
  }

  private final com.facebook.common.executors.UiThreadAssertor threadChecker;
  private final ExecutorService executor;
  private final Context context;
  private final Resources resources;
  /**
   * Holds only the most recently started MediaPlayer, and release() acts on this one.
   */
  private MediaPlayer player;
  private PlayerCallback callback;

  @Inject
  public SoundPlayer(
      Context context,
      Resources resources,
      com.facebook.common.executors.UiThreadAssertor threadChecker,
      @DefaultExecutorService ExecutorService executor) {
    this.context = context;
    this.resources = resources;
    this.threadChecker = threadChecker;
    this.executor = executor;
  }

  public final void setCallback(PlayerCallback playerCallback) {
    this.callback = playerCallback;
  }

  /**
   * Plays the given sound URI. Callers can optionally register a callback to know when playback is
   * complete and release resources.
   * @param uri the URI of a sound resource or a file
   * @param streamType Android audio stream type for playback process
   */
  public final void playUri(@Nullable Uri uri, int streamType) {
    // On the UI thread, the fetch, the blocking prepare() and start() are handed to the executor.
    // Off the UI thread they run inline on the caller's thread.
    if (threadChecker.isUiThread()) {
      executor.execute(new PlayUriTask(this, uri, streamType));
    } else {
      playUriNow(uri, streamType);
    }
  }

  /**
   * Plays a raw resource by its resource id. Callers can optionally register a callback to know
   * when playback is complete and release resources.
   *
   * @param resId resource id for a raw resource
   */
  public final void playResource(int resId) {
    if (threadChecker.isUiThread()) {
      executor.execute(new PlayResourceTask(this, resId));
    } else {
      // Raw resources always play on STREAM_RING, on both the inline and the executor path.
      playResourceFd(resId, AudioManager.STREAM_RING);
    }
  }

  /**
   * Any failure is logged at debug level and swallowed. release() is called in that case, so
   * the callback fires.
   */
  void playResourceFd(int resid, int streamType) {
    AssetFileDescriptor afd = null;
    try {
      afd = resources.openRawResourceFd(resid);
      player = new MediaPlayer();
      player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      startPlayback(streamType, true);
    } catch (Throwable e) {
      DebugLog.debug(logTag, "MediaPlayer create failed: ", e);
      release();
    }

    // The descriptor is closed whether or not playback started, and errors from close are ignored.
    if (afd != null) {
      try {
        afd.close();
      } catch (Throwable e) {
        // silently ignore
      }
    }
  }

  // fetch the sound and start playback; playUri runs this off the UI thread
  final void playUriNow(@Nullable Uri uri, int streamType) {
    try {
      boolean prepare = true;
      if (uri != null) {
        this.player = new MediaPlayer();
        this.player.setDataSource(context, uri);
      } else {
        this.player = MediaPlayer.create(
            context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));

        // MediaPlayer.create prepares this for you; we don't need to call prepare again
        prepare = false;
      }

      startPlayback(streamType, prepare);
    } catch (Throwable e) {
      // URI failures log at error level. As with resources, release and the callback follow.
      DebugLog.error(logTag, "MediaPlayer create failed: ", e);
      release();
    }
  }

  private void startPlayback(int streamType, boolean prepare) throws IOException {
    player.setAudioStreamType(streamType);

    // The listeners are set before start(), so completion or error always reaches release() and
    // SoundManager can untrack this player.
    player.setOnCompletionListener(new CompletionListener(this));
    player.setOnErrorListener(new ErrorListener(this));

    // prepare is false only when the MediaPlayer came from MediaPlayer.create.
    if (prepare) {
      player.prepare();
    }
    player.start();
  }

  // release resources as needed
  final void release() {
    // The null check makes a second release() a no-op for the player. player is cleared only if
    // reset() and release() both succeed.
    if (player != null) {
      try {
        player.reset();
        player.release();
        player = null;
      } catch (Throwable e) {
        DebugLog.error(logTag, "MediaPlayer release failed: ", e);
      }
    }

    // The callback runs on every release() call, even when no player was held, so it can fire more
    // than once.
    if (callback != null) {
      callback.onPlayerReleased(this);
    }
  }
}
