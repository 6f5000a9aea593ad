package com.facebook.photos.photogallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.facebook.photos.base.photos.Photo;

import java.util.Collections;
import java.util.List;

/**
 * A full-screen gallery of photos from a PhotoProvider, shown by a PhotoGallery. Subclasses build
 * the screen in onCreateView, hand the gallery to setGallery and react through the hooks
 * (bindPhotoView, onItemSelected, onDataLoaded, onShown, onHidden, ...).
 */
public abstract class PhotoGalleryFragment<P extends Photo, V extends PhotoView> extends Fragment
    implements TaggableGallery<P, V>, PhotoGalleryListener {
  protected PhotoGallery photoGallery;
  private int initialIndex;
  private PhotoProvider photoProvider;
  private PhotoViewFactory photoViewFactory;

  /** Sets the first page shown, where the photos come from and how pages are built. */
  public void initWithoutAdapter(int initialIndex, PhotoProvider provider,
      PhotoViewFactory factory) {
    this.initialIndex = initialIndex;
    this.photoProvider = provider;
    this.photoViewFactory = factory;
  }

  /** False when the fragment was made again by the system without init, so it has no photos. */
  protected boolean isReady() {
    return photoProvider != null && photoViewFactory != null;
  }

  protected void setGallery(PhotoGallery gallery) {
    this.photoGallery = gallery;
    gallery.setListener(this);
    gallery.setAdapter(new PhotoPagerAdapter(photoProvider, photoViewFactory), initialIndex);
  }

  public PhotoProvider getPhotoProvider() {
    return photoProvider;
  }

  @SuppressWarnings("unchecked")
  public P getCurrentPhoto() {
    return (P) photoProvider.getPhoto(photoGallery.getCurrentIndex());
  }

  @SuppressWarnings("unchecked")
  public V getCurrentPhotoView() {
    return (V) photoGallery.getCurrentPhotoView();
  }

  @Override
  public V getTagGallery() {
    return getCurrentPhotoView();
  }

  public List<Pair<Integer, PhotoView>> getActiveViews() {
    if (photoGallery == null) {
      return Collections.emptyList();
    }
    return photoGallery.getActiveViews();
  }

  public void lockPaging() {
    photoGallery.lockPaging();
  }

  public void unlockPaging() {
    photoGallery.unlockPaging();
  }

  /** Closes the gallery. */
  public void dismiss() {
    FragmentManager manager = getFragmentManager();
    if (manager != null) {
      manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }

  /** A page view was built; set it up. */
  protected void bindPhotoView(PhotoView view) {
  }

  /** The page at position is on screen now. */
  protected void onItemSelected(int position, PhotoView view) {
  }

  /** The pages around center are built. */
  protected void onDataLoaded(int center) {
  }

  protected void onShown() {
  }

  protected void onHidden() {
  }

  protected void onSelected() {
  }

  /** The photos of the provider changed. */
  public void onPageDone() {
  }

  /** Returns true when the back press was used up. */
  public boolean handleBackPressed() {
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (isReady()) {
      onShown();
    }
  }

  @Override
  public void onPause() {
    if (isReady()) {
      onHidden();
    }
    super.onPause();
  }

  @Override
  public void onGalleryStart() {
  }

  @Override
  public void onGalleryEnd() {
  }

  @Override
  public void onPhotoViewSelected(int index, PhotoView photoView) {
    onItemSelected(index, photoView);
  }

  @Override
  public void onLayoutComplete() {
  }

  @Override
  public void onPageSelected(int position) {
    onDataLoaded(position);
  }

  @Override
  public void onPhotoViewAttached(PhotoView photoView) {
    bindPhotoView(photoView);
  }
}
