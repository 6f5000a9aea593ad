package com.facebook.ui.media.attachments;

import android.content.Context;

import com.facebook.inject.InjectorApi;
import com.facebook.ui.images.base.ContentImageSource;

/**
 * Makes MediaAttachments from media resources. Creating it hands the app's content resolver to
 * ContentImageSource, so content attachments can be read.
 */
public class MediaAttachmentsProvider {
  private static MediaAttachmentsProvider instance;

  public static synchronized MediaAttachmentsProvider getInstance(InjectorApi injector) {
    if (instance == null) {
      Context context = injector.getApplicationInjector().getInstance(Context.class);
      ContentImageSource.setContentResolver(context.getContentResolver());
      instance = new MediaAttachmentsProvider();
    }
    return instance;
  }

  public MediaAttachment createAttachment(MediaResource mediaResource) {
    return new MediaAttachment(mediaResource);
  }
}
