/*
 * Ties one grid cell's ImageView to the media item it currently shows and forwards taps, long
 * presses and selection toggles to listeners, but only while an item is bound. bind stores the
 * item and clears hasImage, and showBitmap sets hasImage again once a non-null bitmap is drawn.
 * matchesItem relies on that flag, so a cell can be reused without rebinding only after its
 * thumbnail has appeared. As a DataSetObserver, an invalidation rebinds the current item so the
 * cell redraws.
 */
package com.facebook.photos.mediapicker;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.facebook.R;
import com.facebook.common.util.StringUtils;
import com.facebook.ipc.photos.MediaItem;
import com.facebook.widget.OnSelectedChangeListener;

public abstract class MediaItemViewHolder extends DataSetObserver implements View.OnClickListener, View.OnLongClickListener, OnSelectedChangeListener {
    private boolean hasImage;
    private MediaItem item;
    private OnMediaItemClickListener clickListener;
    private OnMediaItemSelectionListener selectionListener;
    private OnMediaItemLongClickListener longClickListener;
    private ImageView imageView;
    private Matrix matrix;

    /**
     * Subclasses clear their own image state here. showBitmap calls it before the new bitmap is
     * set.
     */
    protected abstract void clearImage();

    protected abstract void onItemBound();

    public void onSelectedVisible(boolean isSelected) {
    }

    /**
     * The root must contain a view with id image_view. The holder registers itself as that view's
     * click and long-click listener.
     */
    public MediaItemViewHolder(View root) {
        this.imageView = (ImageView) root.findViewById(R.id.image_view);
        this.matrix = new Matrix();
        this.imageView.setOnClickListener(this);
        this.imageView.setOnLongClickListener(this);
    }

    public void bind(MediaItem item) {
        this.item = item;
        this.hasImage = false;
        onItemBound();
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public final void showBitmap(Bitmap bmp) {
        fitMatrixToBitmap(bmp);
        clearImage();
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bmp != null) {
            this.imageView.setImageBitmap(bmp);
            this.hasImage = true;
        }
    }

    public final MediaItem getItem() {
        return this.item;
    }

    protected final ImageView getImageView() {
        return this.imageView;
    }

    @Override
    public final void onSelectedChanged(boolean isSelected) {
        if (this.selectionListener != null && this.item != null) {
            this.selectionListener.onItemSelectionChanged(this, isSelected);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.clickListener != null && this.item != null) {
            this.clickListener.onItemClicked(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed when no listener or item is present.
        if (this.longClickListener == null || this.item == null) {
            return false;
        }
        this.longClickListener.onItemLongClicked(this);
        return true;
    }

    public final boolean matchesItem(MediaItem item) {
        // The paths are compared exactly first and then through isSamePath. The argument must be
        // non-null because its path is read. It returns false until a bitmap has been shown, so a
        // freshly bound cell is always rebound.
        return this.hasImage && this.item != null && (item.getPath().equals(this.item.getPath()) || StringUtils.isSamePath(item.getPath(), this.item.getPath()));
    }

    public final void setSelectionListener(OnMediaItemSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public final void setClickListener(OnMediaItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Computes a scale that makes the bitmap's shorter side span the view width. For example, a
     * 200x300 bitmap in a 100 px wide view gives 100 / 200 = 0.5.
     */
    private void fitMatrixToBitmap(Bitmap bmp) {
        float xScale = ((float) this.imageView.getWidth()) / ((float) Math.min(bmp.getHeight(), bmp.getWidth()));
        this.matrix.reset();
        this.matrix.postScale(xScale, xScale);
    }

    @Override
    public void onInvalidated() {
        // Rebinding resets hasImage, so the adapter's getView will bind this holder again and
        // request its thumbnail.
        bind(this.item);
        this.imageView.invalidate();
    }
}
