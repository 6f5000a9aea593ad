/*
 * Keeps the ids of the selected media in the order they were selected, capped at 30, and notifies
 * registered listeners of each change. selectItem and select add ids through trySelectId.
 * deselectItem, deselectId and deselectAndGetAdjacent remove ids, and each successful change calls
 * onSelectionChanged on every listener. clearSelection instead calls onSelectionChangedWithRefresh
 * with both flags false. Callers read the ids only through unmodifiable views or a copied array.
 */
package com.facebook.photos.mediapicker;

import android.content.Context;

import com.facebook.R;
import com.facebook.ipc.photos.MediaItem;
import com.facebook.photos.mediapicker.selection.SelectionModel;
import com.facebook.ui.toast.ToastHelper;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MediaSelection implements SelectionModel, Iterable<Long> {
    /**
     * Listeners are notified in registration order. A listener added twice is notified twice, and
     * removeListener drops one occurrence.
     */
    private List<MediaSelectionListener> listeners = Lists.newLinkedList();
    private List<Long> selectedIds = Lists.newLinkedList();

    public final List<Long> getSelectedIds() {
        return Collections.unmodifiableList(this.selectedIds);
    }

    public final boolean selectItem(MediaItem mediaItem) {
        return trySelectId(mediaItem.getId());
    }

    // At most 30 items can be selected at once.
    private boolean trySelectId(long jId) {
        boolean selected = false;
        // An id that is already selected is rejected the same way as a full list: false with no
        // notification. For example, with 30 ids selected, a 31st returns false.
        if (getSelectedCount() < 30 && !this.selectedIds.contains(Long.valueOf(jId))) {
            this.selectedIds.add(Long.valueOf(jId));
            selected = true;
            notifySelectionChanged(jId, true);
        }
        return selected;
    }

    public final void deselectItem(MediaItem mediaItem) {
        deselectId(mediaItem.getId());
    }

    public final void deselectId(long jId) {
        // Listeners are notified only when the id was actually present.
        if (this.selectedIds.remove(Long.valueOf(jId))) {
            notifySelectionChanged(jId, false);
        }
    }

    public final boolean isItemSelected(MediaItem mediaItem) {
        return containsId(mediaItem.getId());
    }

    private boolean containsId(long jId) {
        return this.selectedIds.contains(Long.valueOf(jId));
    }

    public final void clearSelection() {
        // Iterates over a copy so that removing ids does not disturb the loop.
        for (Long id : Lists.newArrayList(this.selectedIds)) {
            this.selectedIds.remove(id);
            notifyDeselected(id.longValue());
        }
    }

    public final int getSelectedCount() {
        return this.selectedIds.size();
    }

    public final void addListener(MediaSelectionListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(MediaSelectionListener listener) {
        this.listeners.remove(listener);
    }

    public final long[] getSelectedIdArray() {
        long[] ids = new long[this.selectedIds.size()];
        int i = 0;
        for (Long id : this.selectedIds) {
            ids[i] = id.longValue();
            i++;
        }
        return ids;
    }

    private void notifyDeselected(long id) {
        for (MediaSelectionListener listener : this.listeners) {
            listener.onSelectionChangedWithRefresh(id, false, false);
        }
    }

    private void notifySelectionChanged(long id, boolean selected) {
        for (MediaSelectionListener listener : this.listeners) {
            listener.onSelectionChanged(id, selected);
        }
    }

    @Override
    public final Iterator<Long> iterator() {
        return Collections.unmodifiableList(this.selectedIds).iterator();
    }

    @Override
    public final boolean isSelected(long id) {
        return containsId(id);
    }

    @Override
    public final boolean select(long id) {
        return trySelectId(id);
    }

    @Override
    public final Long deselectAndGetAdjacent(long deselected) {
        Long selectedIdToSwitchBackTo = null;
        if (this.selectedIds.size() > 1) {
            int indexOfSelection = this.selectedIds.indexOf(Long.valueOf(deselected));
            if (indexOfSelection == this.selectedIds.size() - 1) {
                selectedIdToSwitchBackTo = this.selectedIds.get(indexOfSelection - 1);
            } else {
                selectedIdToSwitchBackTo = this.selectedIds.get(indexOfSelection + 1);
            }
        }
        deselectId(deselected);
        return selectedIdToSwitchBackTo;
    }

    public final boolean isSelectionEqualTo(List<MediaItem> itemList) {
        // Order is ignored. The sizes must match and every item's id must be selected.
        if (itemList.size() != this.selectedIds.size()) {
            return false;
        }
        Iterator<MediaItem> it = itemList.iterator();
        while (it.hasNext()) {
            if (!containsId(it.next().getId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void showTooManySelectedToast(Context context) {
        // The message is formatted with 30, the same cap trySelectId enforces.
        ToastHelper.showToast(context, context.getString(R.string.too_many_photos, new Object[]{Integer.valueOf(30)}));
    }
}
