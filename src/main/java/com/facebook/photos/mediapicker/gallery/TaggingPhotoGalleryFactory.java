/*
 * Stores the collaborators of a tagging gallery and hands them to each new
 * TaggingPhotoGalleryFragment through initialize, which is required because that fragment's
 * initWithoutAdapter throws. The constructor sets the fields and createFragment reads them.
 */
package com.facebook.photos.mediapicker.gallery;

import android.content.Context;

import com.facebook.photos.base.analytics.TaggingAnalyticsLogger;
import com.facebook.photos.mediapicker.selection.SelectionModel;
import com.facebook.photos.photogallery.GalleryFragmentFactory;
import com.facebook.photos.photogallery.PhotoGalleryFragment;
import com.facebook.photos.photogallery.PhotoProvider;
import com.facebook.photos.photogallery.tagging.TagGalleryViewFactory;
import com.facebook.ui.images.fetch.ImageFetcher;

/**
 * Builds tagging gallery fragments. Each fragment gets its own TagGalleryViewFactory but shares
 * every other collaborator.
 */
public final class TaggingPhotoGalleryFactory implements GalleryFragmentFactory {
  private Context context;
  private PhotoProvider adapter;
  /**
   * The fragment records each saved tag here and takes its tag data source from it.
   */
  private PhotoTagStore purgeableGate;
  /**
   * The fragment shows and hides this along with its overlay controls.
   */
  private ChromeController loader;
  private GalleryMode mode;
  private SelectionModel selectionStore;
  private ImageFetcher imageFetcher;
  /**
   * When false, the fragment builds no tagging controller, face recognizer or suggestions fetcher.
   */
  private boolean taggingEnabled;
  private TaggingAnalyticsLogger analyticsLogger;
  /**
   * When true, the fragment hides its select button and keeps paging locked.
   */
  private boolean selectButtonHidden;

  public TaggingPhotoGalleryFactory(Context context, PhotoProvider adapter,
      PhotoTagStore purgeableGate,
      ChromeController loader, GalleryMode mode,
      SelectionModel selectionStore,
      ImageFetcher imageFetcher,
      boolean taggingEnabled, TaggingAnalyticsLogger analyticsLogger, boolean selectButtonHidden) {

    this.context = context;
    this.adapter = adapter;
    this.purgeableGate = purgeableGate;
    this.loader = loader;
    this.mode = mode;
    this.selectionStore = selectionStore;
    this.imageFetcher = imageFetcher;
    this.taggingEnabled = taggingEnabled;
    this.analyticsLogger = analyticsLogger;
    this.selectButtonHidden = selectButtonHidden;
  }
  
  @Override
  public PhotoGalleryFragment createFragment(int position) {
    // Each call builds a new fragment; nothing is cached by position.
    TaggingPhotoGalleryFragment fragment = new TaggingPhotoGalleryFragment();
    // The requested position becomes the first page shown and the center of the first prefetch
    // window.
    fragment.initialize(position, adapter, new TagGalleryViewFactory(context), purgeableGate, loader, mode,
        selectionStore, 
        imageFetcher, 
        taggingEnabled, 
        analyticsLogger, 
        selectButtonHidden);
    return fragment;
  }
}
