/*
 * Backs a ViewPager with photos: the page count and each page's photo come from a PhotoProvider,
 * and each page's view is built by a PhotoViewFactory. The object the pager tracks for a page is
 * that view itself. A PhotoPagerListener hears when a view is built, when one is removed and when
 * an update pass ends. setListener is needed before pages are created, because instantiateItem and
 * destroyItem call the listener directly.
 */
package com.facebook.photos.photogallery;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.photos.base.photos.Photo;

public final class PhotoPagerAdapter extends PagerAdapter {
    private PhotoViewFactory photoViewFactory;
    private PhotoProvider photoProvider;
    private PhotoPagerListener listener;

    public PhotoPagerAdapter(PhotoProvider provider, PhotoViewFactory factory) {
        this.photoProvider = provider;
        this.photoViewFactory = factory;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the page key.
        return view == ((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Photo photo = this.photoProvider.getPhoto(position);
        PhotoView photoView = this.photoViewFactory.createPhotoView(photo);
        photoView.setTag(Integer.valueOf(position));
        ((ViewPager) container).addView(photoView, 0);
        this.listener.onPhotoViewLoaded(photoView);
        return photoView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        // The listener hears of the removal before the view leaves the container.
        this.listener.onPhotoViewsReady();
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (this.listener != null) {
            this.listener.onPhotoViewsChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.photoProvider.getPhotoCount();
    }

    public final void setListener(PhotoPagerListener listener) {
        this.listener = listener;
    }
}
