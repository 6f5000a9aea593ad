/*
 * Grid adapter for the media picker. It keeps all items, plus sorted lists of all photos and of
 * selected photos, and fills the ArrayAdapter with either all items or only the selected ones,
 * depending on the display mode. It registers itself with a ThumbnailController and attaches a
 * scroll listener to the grid, turning visible-position changes into a scroll direction and
 * visible range for the controller. MediaSelection reports changes back through
 * onSelectionChanged, which updates selectedItems and the visible cell's check state. setSelection
 * must be called before setItems or getView, since both read the selection.
 */
package com.facebook.photos.mediapicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.facebook.inject.FbInjector;
import com.facebook.ipc.photos.MediaItem;
import com.facebook.ipc.photos.MediaType;
import com.facebook.perf.PerformanceLogger;
import com.facebook.photos.base.media.PhotoItem;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MediaPickerAdapter<T extends MediaItemViewHolder> extends ArrayAdapter<MediaItem> implements MediaSelectionListener, OnMediaItemClickListener, OnMediaItemLongClickListener, OnMediaItemSelectionListener {
    /**
     * Package-private so that AdapterScrollListener can call the controller directly.
     */
    ThumbnailController controller;
    private AdapterView<?> gridView;
    private MediaItemClickHandler launchTracker;
    private MediaSelection selection;
    private List<MediaItem> allItems;
    private List<MediaItem> selectedItems;
    private List<PhotoItem> allPhotos;
    private Set<OnSelectedItemsChangedListener> listeners;
    /**
     * The first visible position from the latest scroll. It is compared with the previous one to
     * get the scroll direction.
     */
    private int firstVisiblePos;
    private int lastFirstVisiblePos;
    private int lastVisiblePos;
    /**
     * Counts thumbnails drawn while the launch marker is on. Once it passes 12, the marker can no
     * longer be ended again.
     */
    private int launchCount = 0;
    private MediaDisplayMode selectionMode;
    private MediaItemLongClickHandler pendingListener;
    private PerformanceLogger perfLogger;

    private MediaPickerAdapter(Context context, AbsListView gridView, ThumbnailController controller, PerformanceLogger perfLogger) {
        super(context, 0);
        this.perfLogger = perfLogger;
        this.controller = controller;
        // The controller receives its callback and this adapter before the grid starts sending
        // scroll events.
        controller.setCallback(createCallback());
        controller.setAdapter(this);
        this.gridView = gridView;
        this.allItems = Lists.newArrayList();
        this.selectedItems = Lists.newArrayList();
        this.allPhotos = Lists.newArrayList();
        gridView.setOnScrollListener(createScrollListener());
        this.listeners = Sets.newHashSet();
    }

    public MediaPickerAdapter(Context context, AbsListView gridView, PerformanceLogger perfLogger) {
        this(context, gridView, ThumbnailController.getInstance(FbInjector.get(context)), perfLogger);
    }

    private ThumbnailLoadCallback createCallback() {
        return new AdapterThumbnailCallback(this);
    }

    private AbsListView.OnScrollListener createScrollListener() {
        return new AdapterScrollListener(this);
    }

    public final MediaDisplayMode getSelectionMode() {
        return this.selectionMode;
    }

    /**
     * For example, moving the first visible position from 4 to 8 sets DOWN, and 8 to 4 sets UP. An
     * unchanged position keeps the previous state. The visible range is updated only when both
     * positions are non-negative.
     */
    final void onScrolled() {
        this.lastFirstVisiblePos = this.firstVisiblePos;
        this.firstVisiblePos = this.gridView.getFirstVisiblePosition();
        this.lastVisiblePos = this.gridView.getLastVisiblePosition();
        if (this.firstVisiblePos > this.lastFirstVisiblePos) {
            this.controller.setScrollState(ScrollState.DOWN);
        } else if (this.firstVisiblePos < this.lastFirstVisiblePos) {
            this.controller.setScrollState(ScrollState.UP);
        }
        if (this.firstVisiblePos >= 0 && this.lastVisiblePos >= 0) {
            this.controller.setVisibleRange(this.firstVisiblePos, this.lastVisiblePos);
        }
    }

    /**
     * Cancels any running launch marker and pauses thumbnail loading. endLaunchTrace then starts
     * the marker and resumes loading.
     */
    final void beginLaunchTrace() {
        this.perfLogger.markerCancel("MediaPicker-Launch");
        this.controller.pause();
    }

    final void endLaunchTrace() {
        this.perfLogger.markerStart("MediaPicker-Launch");
        this.controller.resume();
    }

    /**
     * Null bitmaps and items with no visible cell are ignored. With the marker on and at least 12
     * items, the first 12 drawn thumbnails raise launchCount from 0 to 12. The 13th ends the
     * marker and moves the count to 13, after which the marker is not ended again.
     */
    final void onThumbnailLoaded(MediaItem item, Bitmap bmp) {
        if (bmp != null) {
            View view = findItemView(item);
            if (view != null) {
                ((MediaItemViewHolder) view.getTag()).showBitmap(bmp);
                // The launch marker ends after 12 thumbnails are shown; with fewer items it is cancelled.
                if (this.perfLogger.isMarkerOn("MediaPicker-Launch")) {
                    if (12 > getCount()) {
                        this.perfLogger.markerCancel("MediaPicker-Launch");
                    } else if (this.launchCount < 12) {
                        this.launchCount++;
                    } else if (this.launchCount == 12) {
                        this.perfLogger.markerEnd("MediaPicker-Launch");
                        this.launchCount++;
                    }
                }
            }
        }
    }

    /**
     * The item is rebound only when the holder is not already showing its thumbnail. A cached
     * bitmap is drawn at once, otherwise one is requested from the controller. The check state is
     * refreshed only on rebind, and convertView is returned unchanged.
     */
    public final View getView(int position, View convertView, MediaItemViewHolder holder) {
        MediaItem item = getItem(position);
        if (!holder.matchesItem(item)) {
            holder.bind(item);
            Bitmap bmp = this.controller.getCachedBitmap(item);
            if (bmp != null) {
                holder.showBitmap(bmp);
            } else {
                this.controller.requestBitmap(item);
            }
            holder.onSelectedVisible(this.selection.isItemSelected(item));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * copyItems must run first, because rebuildSelectedItems and rebuildPhotoList both read
     * allItems. The adapter itself is filled with the full list passed in.
     */
    public final void setItems(List<MediaItem> items) {
        copyItems(items);
        rebuildSelectedItems();
        updateAdapter(items);
        rebuildPhotoList();
    }

    /**
     * Keeps only photos the selection marks as selected, so setSelection must have been called.
     */
    private void rebuildSelectedItems() {
        this.selectedItems.clear();
        for (MediaItem item : this.allItems) {
            if (item.getType() == MediaType.PHOTO && this.selection.isItemSelected(item)) {
                this.selectedItems.add(item);
            }
        }
        Collections.sort(this.selectedItems, MediaItem.COMPARATOR);
    }

    private void updateAdapter(List<MediaItem> items) {
        clear();
        // clear runs before notifications are switched off. Each add and the sort then stay
        // silent, and ArrayAdapter's notifyDataSetChanged sends one notification and turns
        // automatic notifying back on.
        setNotifyOnChange(false);
        for (MediaItem item : items) {
            add(item);
        }
        sortAdapter();
        notifyDataSetChanged();
    }

    private void sortAdapter() {
        sort(MediaItem.COMPARATOR);
    }

    private void rebuildPhotoList() {
        this.allPhotos.clear();
        for (MediaItem item : this.allItems) {
            if (item.getType() == MediaType.PHOTO) {
                // Every PHOTO item is cast to PhotoItem, so a PHOTO item of another class throws
                // ClassCastException here.
                this.allPhotos.add((PhotoItem) item);
            }
        }
        Collections.sort(this.allPhotos, MediaItem.COMPARATOR);
    }

    /**
     * Detaches from the previous selection so this adapter stops receiving its callbacks.
     */
    public final void setSelection(MediaSelection selection) {
        if (this.selection != null) {
            this.selection.removeListener(this);
        }
        this.selection = selection;
        this.selection.addListener(this);
    }

    /**
     * Scans only child indices 0 through last minus first, matching by path. For example, with
     * positions 20 to 31 visible, children 0 to 11 are checked. It returns null when the item has
     * no visible cell.
     */
    public final View findItemView(MediaItem item) {
        int visibleCount = this.gridView.getLastVisiblePosition() - this.gridView.getFirstVisiblePosition();
        for (int i = 0; i <= visibleCount; i++) {
            View v = this.gridView.getChildAt(i);
            if (v != null) {
                MediaItemViewHolder holder = (MediaItemViewHolder) v.getTag();
                if (!(holder == null || holder.getItem() == null || !holder.getItem().getPath().equals(item.getPath()))) {
                    return v;
                }
            }
        }
        return null;
    }

    @Override
    public void onItemSelectionChanged(MediaItemViewHolder holder, boolean isSelected) {
        if (holder.getItem().getType() == MediaType.VIDEO) {
            onItemClicked(holder);
            return;
        }
        if (isSelected) {
            if (!this.selection.selectItem(holder.getItem())) {
                this.selection.showTooManySelectedToast(getContext());
                holder.onSelectedVisible(false);
            }
        } else {
            this.selection.deselectItem(holder.getItem());
        }
        for (OnSelectedItemsChangedListener listener : this.listeners) {
            listener.onSelectedItemsChanged(this.selectedItems);
        }
    }

    /**
     * Returns right after removing the item, so the for-each loop never continues over the
     * modified list. The walk also stops at the first non-photo entry. In SELECTED mode the item
     * also leaves the adapter, and on API 11 and above the adapter is set on the grid again.
     */
    private void removeSelectedId(long id) {
        for (MediaItem item : this.selectedItems) {
            if (item.getType() != MediaType.PHOTO) {
                return;
            }
            if (item.getId() == id) {
                this.selectedItems.remove(item);
                if (this.selectionMode == MediaDisplayMode.SELECTED) {
                    remove(item);
                    if (Build.VERSION.SDK_INT >= 11) {
                        ((AbsListView) this.gridView).setAdapter(this);
                    }
                }
                return;
            }
        }
    }

    /**
     * Only forwards the item to the controller's removeItem. The selection itself is not changed
     * here.
     */
    public final void deselectItem(MediaItem item) {
        this.controller.removeItem(item);
    }

    public final void setLaunchTracker(MediaItemClickHandler launchTracker) {
        this.launchTracker = launchTracker;
    }

    @Override
    public final void onItemClicked(MediaItemViewHolder holder) {
        if (this.launchTracker != null && holder != null) {
            this.launchTracker.onMediaItemClicked(holder.getItem());
        }
    }

    @Override
    public final void onItemLongClicked(MediaItemViewHolder holder) {
        if (this.pendingListener != null && holder != null) {
            holder.getItem();
        }
    }

    @Override
    public final void onSelectionChanged(long id, boolean selected) {
        onSelectionChangedWithRefresh(id, selected, true);
    }

    @Override
    public final void onSelectionChangedWithRefresh(long id, boolean selected, boolean allowRemove) {
        // The selected photo is appended without sorting. Sorting happens in rebuildSelectedItems
        // and setSelectionMode. The check state is then updated in the item's cell, if it is
        // visible.
        PhotoItem item = findPhotoById(id);
        if (selected) {
            this.selectedItems.add(item);
        } else {
            removeSelectedId(id);
        }
        View v = findItemView(item);
        if (v != null) {
            ((MediaItemViewHolder) v.getTag()).onSelectedVisible(selected);
        }
    }

    /**
     * Linear scan of allItems that skips non-photo items sharing the id. It returns null when
     * nothing matches.
     */
    public final PhotoItem findPhotoById(long id) {
        for (MediaItem mediaItem : this.allItems) {
            if (mediaItem.getId() == id && mediaItem.getType() == MediaType.PHOTO) {
                return (PhotoItem) mediaItem;
            }
        }
        return null;
    }

    public final void setSelectionMode(MediaDisplayMode selectionMode) {
        this.selectionMode = selectionMode;
        // selectedItems is sorted first because appends from onSelectionChangedWithRefresh leave
        // it in selection order.
        if (this.selectionMode == MediaDisplayMode.SELECTED) {
            Collections.sort(this.selectedItems, MediaItem.COMPARATOR);
            updateAdapter(this.selectedItems);
        } else {
            updateAdapter(this.allItems);
        }
        // The invalidation follows the change notification so that registered observers also drop
        // their current state.
        notifyDataSetInvalidated();
    }

    private void copyItems(List<MediaItem> items) {
        this.allItems.clear();
        for (MediaItem item : items) {
            this.allItems.add(item);
        }
    }

    public final int getPhotoCount() {
        return this.allPhotos.size();
    }

    public final int getSelectedCount() {
        return this.selectedItems.size();
    }

    public final PhotoItem getPhoto(int index) {
        return this.allPhotos.get(index);
    }

    public final PhotoItem getSelectedItem(int index) {
        return (PhotoItem) this.selectedItems.get(index);
    }

    /**
     * Matches by id and returns -1 when the photo is not in the list.
     */
    public final int indexOfPhoto(PhotoItem photoItem) {
        for (int i = 0; i < this.allPhotos.size(); i++) {
            if (this.allPhotos.get(i).getId() == photoItem.getId()) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfSelectedPhoto(PhotoItem photoItem) {
        for (int i = 0; i < this.selectedItems.size(); i++) {
            if (((PhotoItem) this.selectedItems.get(i)).getId() == photoItem.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stored in a set, so adding the same listener twice still notifies it once.
     */
    public final void addListener(OnSelectedItemsChangedListener listener) {
        this.listeners.add(listener);
    }
}
