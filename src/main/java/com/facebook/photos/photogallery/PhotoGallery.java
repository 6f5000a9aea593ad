package com.facebook.photos.photogallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.photos.photogallery.util.ViewLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through photos, one PhotoView per page, and reports the page on screen to its
 * PhotoGalleryListener. Paging can be turned off for good (disablePaging) or for a while
 * (lockPaging).
 */
public class PhotoGallery extends FrameLayout implements ViewPager.OnPageChangeListener,
    PhotoPagerListener {
  ViewPager viewPager;
  PhotoGalleryListener galleryListener;
  PhotoView selectedPhotoView;
  private PhotoPagerAdapter adapter;
  private boolean pagingDisabled;
  private boolean pagingLocked;
  private boolean pageListenerAdded;

  public PhotoGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
    viewPager = new PhotoViewPager(context, this);
    addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
  }

  public void setListener(PhotoGalleryListener listener) {
    this.galleryListener = listener;
  }

  /**
   * Shows the adapter's pages starting at index. The listener hears of the first page after the
   * layout that follows (LayoutSyncRunnable), not during this call.
   */
  public void setAdapter(PhotoPagerAdapter adapter, int index) {
    this.adapter = adapter;
    adapter.setListener(this);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(Math.max(index, 0), false);
    if (!pageListenerAdded) {
      viewPager.addOnPageChangeListener(this);
      pageListenerAdded = true;
    }
    ViewLayoutHelper.runOnLayout(viewPager, new LayoutSyncRunnable(this));
  }

  public int getCurrentIndex() {
    return viewPager.getCurrentItem();
  }

  public void setCurrentItem(int index) {
    viewPager.setCurrentItem(index);
  }

  /** The page view of the current index, or null while that page is not built. */
  public PhotoView getCurrentPhotoView() {
    int index = getCurrentIndex();
    for (int i = 0; i < viewPager.getChildCount(); i++) {
      View child = viewPager.getChildAt(i);
      if (child instanceof PhotoView && Integer.valueOf(index).equals(child.getTag())) {
        return (PhotoView) child;
      }
    }
    return null;
  }

  /** The pages built now (the current one and its neighbours), with their positions. */
  public List<Pair<Integer, PhotoView>> getActiveViews() {
    List<Pair<Integer, PhotoView>> views = new ArrayList<Pair<Integer, PhotoView>>();
    for (int i = 0; i < viewPager.getChildCount(); i++) {
      View child = viewPager.getChildAt(i);
      if (child instanceof PhotoView && child.getTag() instanceof Integer) {
        views.add(Pair.create((Integer) child.getTag(), (PhotoView) child));
      }
    }
    return views;
  }

  public void disablePaging() {
    pagingDisabled = true;
  }

  public void lockPaging() {
    pagingLocked = true;
  }

  public void unlockPaging() {
    pagingLocked = false;
  }

  boolean isPagingEnabled() {
    return !pagingDisabled && !pagingLocked;
  }

  /** Rebuilds the pages from the provider (after its photos changed), on the next loop. */
  public void refresh() {
    post(new AdapterChangeRunnable(this));
  }

  /** Builds every page again and keeps the index, moved back when photos were dropped at the end. */
  void onAdapterChanged() {
    if (adapter == null) {
      return;
    }
    int index = Math.max(Math.min(getCurrentIndex(), adapter.getCount() - 1), 0);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(index, false);
  }

  @Override
  public void onPageSelected(int position) {
    if (galleryListener != null) {
      galleryListener.onPhotoViewSelected(position, getCurrentPhotoView());
      galleryListener.onPageSelected(position);
    }
    selectedPhotoView = getCurrentPhotoView();
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPhotoViewLoaded(PhotoView photoView) {
    if (galleryListener != null) {
      galleryListener.onPhotoViewAttached(photoView);
    }
  }

  @Override
  public void onPhotoViewsReady() {
  }

  @Override
  public void onPhotoViewsChanged() {
  }
}
