/*
 * Plays one voice clip inside a message through a MediaPlayer that is created on the first tap and
 * drives the bubble's look. setAudio binds the message, the clip and which side sent it, and
 * resets the timer to 0:00. A tap then prepares the player asynchronously, or pauses or resumes
 * the one that exists. While the clip plays, a runnable on the main-thread handler rewrites the
 * timer every 500 ms. Completion, a player error, a failed setDataSource and detaching from the
 * window all go through stopPlayback, which releases the player and resets the bubble.
 */
package com.facebook.orca.threadview;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.messages.model.threads.Message;
import com.facebook.orca.attachments.AudioBubbleType;
import com.facebook.orca.attachments.AudioPlayerBubbleView;

import java.io.IOException;
import java.util.Locale;

/**
 * A voice clip in a message: the audio bubble (the viewer's own or another's look); a tap plays or
 * pauses the clip, the timer counts the seconds played, a long press goes to the handler.
 */
public class ThreadViewAudioAttachmentView extends FrameLayout {
  private final AudioPlayerBubbleView bubble;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Reposts itself only while the player reports playing, so a pause or a release ends the loop
   * after one last refresh. At 61,500 ms played, for example, the timer reads 1:01.
   */
  private final Runnable timerUpdater = new Runnable() {
    @Override
    public void run() {
      updateTimer();
      if (player != null && player.isPlaying()) {
        handler.postDelayed(this, 500);
      }
    }
  };
  private Message message;
  private Uri clipUri;
  private MediaPlayer player;
  /**
   * Chooses between the SELF_* and OTHER_* bubble types, both in setAudio and in setHighlighted.
   */
  private boolean fromViewer;

  public ThreadViewAudioAttachmentView(Context context) {
    super(context);
    bubble = new AudioPlayerBubbleView(context, null);
    addView(bubble);
    bubble.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        togglePlayback();
      }
    });
  }

  public void setAudio(Message message, Uri clipUri, boolean fromViewer,
      AudioAttachmentLongClickHandler longClickHandler) {
    this.message = message;
    this.clipUri = clipUri;
    this.fromViewer = fromViewer;
    bubble.setType(fromViewer ? AudioBubbleType.SELF_NORMAL : AudioBubbleType.OTHER_NORMAL);
    bubble.setTimerText(formatSeconds(0));
    // With a null handler no listener is set, so a long-click listener set by an earlier setAudio
    // call stays on the bubble.
    if (longClickHandler != null) {
      bubble.setOnLongClickListener(new ThreadViewAudioLongClickListener(this, longClickHandler));
    }
  }

  Message getMessage() {
    return message;
  }

  /**
   * Three cases. A playing player pauses. A player that exists but is not playing resumes from its
   * position. With no player, one is built and prepared asynchronously, and playback starts in
   * onPrepared.
   */
  private void togglePlayback() {
    // A tap while the clip is still preparing is ignored.
    if (bubble.isLoading()) {
      return;
    }
    if (player != null && player.isPlaying()) {
      player.pause();
      bubble.setIsPlaying(false);
      setHighlighted(false);
      return;
    }
    if (player != null) {
      player.start();
      bubble.setIsPlaying(true);
      setHighlighted(true);
      // Restarts the timer loop, which stopped once the player no longer reported playing.
      handler.post(timerUpdater);
      return;
    }
    player = new MediaPlayer();
    player.setAudioAttributes(new AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
        bubble.setIsLoading(false);
        mediaPlayer.start();
        bubble.setIsPlaying(true);
        setHighlighted(true);
        handler.post(timerUpdater);
      }
    });
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback();
      }
    });
    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
      }
    });
    try {
      player.setDataSource(getContext(), clipUri);
      // Loading is set only after setDataSource succeeds, so a bad URI goes straight to
      // stopPlayback. The flag blocks taps until onPrepared clears it.
      bubble.setIsLoading(true);
      player.prepareAsync();
    } catch (IOException | RuntimeException e) {
      stopPlayback();
    }
  }

  /**
   * Returns everything to the unplayed state. Callbacks are removed before the release so the
   * timer cannot read a released player, and the field is nulled so the next tap builds a new
   * player.
   */
  private void stopPlayback() {
    handler.removeCallbacks(timerUpdater);
    if (player != null) {
      player.release();
      player = null;
    }
    bubble.setIsLoading(false);
    bubble.setIsPlaying(false);
    setHighlighted(false);
    bubble.setTimerText(formatSeconds(0));
  }

  private void setHighlighted(boolean highlighted) {
    if (highlighted) {
      bubble.setType(fromViewer ? AudioBubbleType.SELF_HIGHLIGHTED : AudioBubbleType.OTHER_HIGHLIGHTED);
    } else {
      bubble.setType(fromViewer ? AudioBubbleType.SELF_NORMAL : AudioBubbleType.OTHER_NORMAL);
    }
  }

  private void updateTimer() {
    if (player != null) {
      // Whole seconds, truncated: 999 ms still shows 0:00 and 1,999 ms shows 0:01.
      bubble.setTimerText(formatSeconds(player.getCurrentPosition() / 1000));
    }
  }

  private static String formatSeconds(int seconds) {
    // Minutes are not padded and seconds are: 125 gives 2:05 and 600 gives 10:00. Locale.US keeps
    // the digits ASCII whatever the device locale.
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Once the view leaves the window, the player is freed and the handler loop stops, so no audio
    // keeps playing for a detached view.
    stopPlayback();
    super.onDetachedFromWindow();
  }
}
