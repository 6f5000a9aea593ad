/*
 * Represents one selectable sub-tab made of a clickable view and a badge, tied to a
 * HomeTabFragment. The constructor installs a click listener on the tab view. A click calls
 * select, which marks this tab selected and then notifies the selection listener so it can update
 * the other tabs. The selected state lives in the view, and isSelected reads it back from there.
 */
package com.facebook.messenger.neue;

import android.view.View;

import com.facebook.R;
import com.facebook.contacts.picker.ContactPickerView;

final class NeueMeTab
{
    /**
     * Accessed directly by NeueMeTabClickListener for its navigation logger.
     */
    final HomeTabFragment host;
    private final int position;
    private final String label;
    private final ContactPickerView badge;
    private final View tabView;
    /**
     * Told after select has updated this tab, so it can restyle the sibling tabs.
     */
    private final NeueMeTabSelectionListener listener;
    
    public NeueMeTab(final HomeTabFragment host, final int position, final String label, final ContactPickerView badge, final View tabView, final NeueMeTabSelectionListener listener) {
        this.host = host;
        this.position = position;
        this.label = label;
        this.badge = badge;
        this.tabView = tabView;
        this.listener = listener;
        // Installing the click listener here means tabView must be non-null, and any listener set
        // on it earlier is replaced.
        this.tabView.setOnClickListener(new NeueMeTabClickListener(this, host));
    }
    
    public final int getPosition() {
        return this.position;
    }
    
    public final int getBackgroundResId() {
        int resId;
        // Only position 0 gets the left background; every other position gets the right one. For
        // example, positions 1 and 2 both map to orca_neue_people_flip_right.
        if (this.position == 0) {
            resId = R.drawable.orca_neue_people_flip_left;
        }
        else {
            resId = R.drawable.orca_neue_people_flip_right;
        }
        return resId;
    }
    
    public final ContactPickerView getBadge() {
        return this.badge;
    }
    
    public final void select() {
        // The local state is set before the listener runs, so the listener already sees this tab
        // as selected.
        this.setSelectedState(true);
        this.listener.onTabSelected(this);
    }
    
    /**
     * A selected tab is not clickable, so clicking it again does nothing. Its badge is VISIBLE
     * only while selected, and GONE otherwise, so it takes no space.
     */
    public final void setSelectedState(final boolean selected) {
        this.tabView.setSelected(selected);
        this.tabView.setClickable(!selected);
        int visibility;
        if (selected) {
            visibility = View.VISIBLE;
        }
        else {
            visibility = View.GONE;
        }
        this.badge.setVisibility(visibility);
    }
    
    public final boolean isSelected() {
        // This reads the view's flag, so a change made directly on tabView also shows up here.
        return this.tabView.isSelected();
    }
    
    public final String getLabel() {
        return this.label;
    }
}
