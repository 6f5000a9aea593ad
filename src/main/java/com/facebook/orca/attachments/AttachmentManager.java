/*
 * Walks every media of every share of a message, in order. getImageAttachments collects each photo
 * media that has a location, paired with its share's caption. getAudioClipUri stops at the first
 * audio media that has one, and hasAudioClip is that lookup tested against null.
 */
package com.facebook.orca.attachments;

import android.net.Uri;

import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.share.ShareMedia;
import com.facebook.messages.model.threads.Message;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Reads a message's attachments from its shares: images are media of type "photo", a voice clip
 * is media of type "audio"; the media's src (else href) is where the file is.
 */
public class AttachmentManager {
  static final String TYPE_PHOTO = "photo";
  static final String TYPE_AUDIO = "audio";

  @Inject
  public AttachmentManager() {
  }

  public ImmutableList<ImageAttachmentData> getImageAttachments(Message message) {
    ImmutableList.Builder<ImageAttachmentData> images = ImmutableList.builder();
    for (Share share : message.getShares()) {
      for (ShareMedia media : share.getMedia()) {
        Uri uri = uriOf(media);
        // Photo media with neither src nor href is skipped, so no image entry ever has a null URI.
        if (TYPE_PHOTO.equals(media.getType()) && uri != null) {
          images.add(new ImageAttachmentData(uri, share.getCaption()));
        }
      }
    }
    return images.build();
  }

  public boolean hasAudioClip(Message message) {
    return getAudioClipUri(message) != null;
  }

  @Nullable
  public Uri getAudioClipUri(Message message) {
    for (Share share : message.getShares()) {
      for (ShareMedia media : share.getMedia()) {
        if (TYPE_AUDIO.equals(media.getType()) && uriOf(media) != null) {
          // uriOf runs again here on the same media, parsing the same string into an equal Uri.
          return uriOf(media);
        }
      }
    }
    return null;
  }

  @Nullable
  private static Uri uriOf(ShareMedia media) {
    // An empty src counts as missing: src "" with href "a.jpg" gives a.jpg, and src and href both
    // empty or null give null.
    String location = !Strings.isNullOrEmpty(media.getSrc()) ? media.getSrc() : media.getHref();
    return Strings.isNullOrEmpty(location) ? null : Uri.parse(location);
  }
}
