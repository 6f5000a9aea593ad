/*
 * Decides whether and how to play in-app and notification sounds, then starts each one on a fresh
 * SoundPlayer. Each play method checks settings and stream volumes, and some also skip ids already
 * in recentSounds. createPlayer registers this manager as the player's callback and track records
 * the player before playback starts. When the player releases, onPlayerReleased removes it from
 * activePlayers.
 */
package com.facebook.orca.common.ids;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import com.facebook.R;
import com.facebook.common.collect.ConcurrentMapBuilder;
import com.facebook.config.application.Product;
import com.facebook.debug.log.DebugLog;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.facebook.messages.ipc.MessagingSettings;
import com.facebook.orca.notify.MessagingSettingsFactory;

import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

public class SoundManager implements PlayerCallback {

  private static final Class<?> logTag = SoundManager.class;

  private static SoundManager instance;

  /**
   * Builds the shared instance lazily under the class lock, so concurrent first calls create only
   * one. Construction runs inside the singleton scope with a pushed base context, and finally
   * blocks undo both. If create throws, instance stays null and the next call tries again.
   */
  public static SoundManager getInstance(final InjectorApi injector) {
    synchronized (SoundManager.class) {
      if (instance == null) {
        // build the singleton inside the singleton scope and the injector's context scope
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(ContextScope.class);
          contextScope.pushBaseContext();
          try {
            instance = create(injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  /**
   * Takes each dependency from the application injector; the player provider yields a new
   * SoundPlayer on every get.
   */
  private static SoundManager create(InjectorApi injector) {
    return new SoundManager(
        injector.getInstance(Product.class),
        MessagingSettingsFactory.getInstance(injector),
        injector.getInstance(AudioManager.class),
        SoundPlayer.provider(injector));
  }

  private final Product product;
  private final MessagingSettings messagingSettings;
  private final AudioManager audioManager;
  private final Provider<SoundPlayer> playerProvider;
  /**
   * Maps each playing SoundPlayer to the resource id or URI it plays; entries are added before
   * playback starts and removed in onPlayerReleased.
   */
  private final ConcurrentMap<SoundPlayer, Object> activePlayers;

  /**
   * Holds up to 100 message or receipt ids that already played a sound, so repeated events for the
   * same id stay silent.
   */
  @GuardedBy("ui thread")
  private final SoundCache recentSounds;

  @Inject
  public SoundManager(Product product,
      MessagingSettings messagingSettings,
      AudioManager audioManager,
      Provider<SoundPlayer> playerProvider) {
    this.product = product;
    this.messagingSettings = messagingSettings;
    this.recentSounds = new SoundCache();
    this.audioManager = audioManager;
    this.playerProvider = playerProvider;
    this.activePlayers = new ConcurrentMapBuilder().initialCapacity(10).build();
  }

  /**
   * In-app sounds need all four conditions: the Messenger product, the in-app setting on, no music
   * playing and a nonzero ring volume. With ring volume 0, every method using this check stays
   * silent.
   */
  private boolean isSoundEnabled() {
    return product == Product.MESSENGER && messagingSettings.isInAppSoundEnabled()
        && !audioManager.isMusicActive()
        && audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0;
  }

  @GuardedBy("ui thread")
  public final void playMessageSent(String messageId) {
    // An id still among the 100 most recent is skipped, so a second sent event for one message
    // plays nothing; a null id is never recorded and always plays.
    if (isSoundEnabled() && !recentSounds.containsSound(messageId)) {
      DebugLog.debug(logTag, "Played sound for message sent.");
      recentSounds.addSound(messageId);
      playResource(R.raw.sound_sent);
    }
  }

  public final void playMessageSending() {
    if (isSoundEnabled()) {
      DebugLog.debug(logTag, "Played sound for message sending.");
      playResource(R.raw.sound_send);
    }
  }

  @GuardedBy("ui thread")
  public final void playReadReceipt(String id) {
    if (isSoundEnabled() && !recentSounds.containsSound(id)) {
      DebugLog.debug(logTag, "Played sound for read receipt received.");
      recentSounds.addSound(id);
      playResource(R.raw.sound_seen);
    }
  }

  public final void playTyping() {
    if (isSoundEnabled()) {
      DebugLog.debug(logTag, "Played sound for typing event received.");
      playResource(R.raw.sound_typing);
    }
  }

  @GuardedBy("ui thread")
  public final void playLikeSent() {
    if (isSoundEnabled()) {
      DebugLog.debug(logTag, "Played sound for like-send.");
      playResource(R.raw.sound_like_outgoing);
    }
  }

  @GuardedBy("ui thread")
  public final void playStickerSent() {
    if (isSoundEnabled()) {
      DebugLog.debug(logTag, "Played sound for sticker-send.");
      playResource(R.raw.sound_outgoing_sticker);
    }
  }

  public final void playReceived(String messageReceivedAction, SoundType soundType) {
    if (isSoundEnabled()) {
      // The message is built by concatenation, so the level check avoids that work when debug
      // logging is off.
      if (DebugLog.isLoggable(Log.DEBUG)) {
        DebugLog.debug(logTag, "Played sound for new message received, " + messageReceivedAction + ", kind=" + soundType);
      }
      playResource(soundType.getValue());
    }
  }

  /**
   * Checks only the out-of-app setting, not isSoundEnabled. While music plays it uses the system
   * stream if that stream is audible, otherwise the ring stream if ring volume is above zero. A
   * null URI plays nothing here.
   */
  public final void playOutOfAppSound(@Nullable Uri soundUri) {
    if (messagingSettings.isOutOfAppSoundEnabled() && soundUri != null) {
      DebugLog.debug(logTag, "Played out-of-app sound for new message received, %s", soundUri);
      if (audioManager.isMusicActive()) {
        if (audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) > 0) {
          playUriWithStream(soundUri, AudioManager.STREAM_SYSTEM);
        }
      } else if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
        playOutOfAppSoundNow(soundUri);
      }
    }
  }

  /**
   * Checks ring volume only, ignoring product and settings.
   */
  public final void playNewMessageSound() {
    if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
      playResource(R.raw.new_message);
    }
  }

  public final void playPullDownSound() {
    if (isSoundEnabled()) {
      if (DebugLog.isLoggable(Log.DEBUG)) {
        DebugLog.debug(logTag, "Played thread list pull down sound");
      }
      playResource(R.raw.sound_pull_down);
    }
  }

  public final void playRefreshSound() {
    if (isSoundEnabled()) {
      if (DebugLog.isLoggable(Log.DEBUG)) {
        DebugLog.debug(logTag, "Played thread list refresh sound");
      }
      playResource(R.raw.sound_refresh);
    }
  }

  /**
   * Without this callback a released player would never reach onPlayerReleased and would stay in
   * activePlayers.
   */
  private SoundPlayer createPlayer() {
    SoundPlayer player = playerProvider.get();
    player.setCallback(this);
    return player;
  }

  public final void playOutOfAppSoundNow(@Nullable Uri soundUri) {
    playUriWithStream(soundUri, AudioManager.STREAM_RING);
  }

  private void playUriWithStream(@Nullable Uri soundUri, int streamType) {
    SoundPlayer player = createPlayer();
    // Tracking must come before play: off the UI thread play runs synchronously and a failed start
    // releases at once, so tracking afterward would leave a stale entry.
    track(player, soundUri);
    player.playUri(soundUri, streamType);
  }

  private void playResource(int resId) {
    playResourceTracked(resId);
  }

  private void playResourceTracked(int resId) {
    SoundPlayer player = createPlayer();
    track(player, resId);
    player.playResource(resId);
  }

  // remember the player and what it plays until it is released
  private void track(SoundPlayer player, @Nullable Object resource) {
    // A null resource is stored as the string "NULL" so the map never receives a null value.
    activePlayers.put(player, (resource == null) ? "NULL" : resource);
  }

  private void untrack(SoundPlayer player) {
    activePlayers.remove(player);
  }

  @Override
  public final void onPlayerReleased(SoundPlayer player) {
    // Reached from SoundPlayer.release after completion, error or a failed start.
    untrack(player);
  }
}
