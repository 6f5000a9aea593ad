/*
 * Shows a list of PickerRow values through an inner RowAdapter that picks one of four view kinds
 * for each row and reuses recycled views of the same kind. setRows swaps in an immutable copy and
 * refreshes the list; taps on enabled rows reach the RowClickListener, and the Edit link on the
 * favorites header calls the EditFavoritesListener. Both listeners are read when a tap happens or
 * a row is bound, so they can be set before or after the rows.
 */
package com.facebook.contacts.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.contacts.list.ContactListView;
import com.facebook.orca.contacts.picker.ContactPickerGroupItemView;
import com.facebook.orca.contacts.picker.ContactPickerItemView;
import com.facebook.orca.contacts.picker.ContactPickerSectionRow;
import com.facebook.orca.contacts.picker.EditFavoritesListener;
import com.facebook.orca.contacts.picker.SearchMessagesRow;
import com.facebook.orca.contacts.picker.SearchMessagesRowView;
import com.facebook.orca.contacts.picker.ThreadPickerRow;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A contact list showing picker rows: users (ContactPickerItemView), threads
 * (ContactPickerGroupItemView), section headers
 * (the favorites header has an "Edit" link) and the search-messages row. Taps on rows other than
 * headers go to the row click listener.
 */
public class ContactPickerView extends ContactListView {
  /**
   * View type ids handed to the list for recycling; they must stay in 0..3 because
   * getViewTypeCount returns 4.
   */
  private static final int TYPE_USER = 0;
  private static final int TYPE_THREAD = 1;
  private static final int TYPE_SECTION = 2;
  private static final int TYPE_SEARCH_MESSAGES = 3;

  private final RowAdapter adapter = new RowAdapter();
  private RowClickListener rowClickListener;
  private EditFavoritesListener editFavoritesListener;

  public ContactPickerView(Context context) {
    this(context, null);
  }

  public ContactPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAdapter(adapter);
    setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PickerRow row = adapter.getItem(position);
        // Section rows are skipped here as well as being disabled in the adapter, so a header
        // never reaches the row listener.
        if (rowClickListener != null && !(row instanceof ContactPickerSectionRow)) {
          rowClickListener.onRowClicked(row, position);
        }
      }
    });
  }

  public void setRows(List<? extends PickerRow> rows) {
    // Because of the copy, later changes to the caller's list do not show until setRows is called
    // again.
    adapter.rows = ImmutableList.copyOf(rows);
    adapter.notifyDataSetChanged();
  }

  public ImmutableList<PickerRow> getRows() {
    return adapter.rows;
  }

  public void setRowClickListener(RowClickListener rowClickListener) {
    this.rowClickListener = rowClickListener;
  }

  public void setEditFavoritesListener(EditFavoritesListener editFavoritesListener) {
    this.editFavoritesListener = editFavoritesListener;
  }

  private int dip(int value) {
    // Converts density-independent pixels to pixels and truncates; e.g. 12 at a density of 1.5
    // gives 18, and 5 at 1.5 gives 7.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }

  private View newSectionView() {
    // The header's first child is the title and the second the Edit link; getView finds them by
    // these positions, so the order must not change.
    LinearLayout header = new LinearLayout(getContext());
    header.setOrientation(LinearLayout.HORIZONTAL);
    header.setPadding(dip(12), dip(8), dip(12), dip(4));
    TextView title = new TextView(getContext());
    title.setTypeface(Typeface.DEFAULT_BOLD);
    // Width 0 with weight 1 lets the title take the space the Edit link leaves.
    header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    TextView edit = new TextView(getContext());
    edit.setText(R.string.people_tab_edit_favorites);
    edit.setGravity(Gravity.END);
    edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is read at click time, so a header built before the listener was set still
        // calls it.
        if (editFavoritesListener != null) {
          editFavoritesListener.onEditFavorites();
        }
      }
    });
    header.addView(edit);
    return header;
  }

  private final class RowAdapter extends BaseAdapter {
    ImmutableList<PickerRow> rows = ImmutableList.of();

    @Override
    public int getCount() {
      return rows.size();
    }

    @Override
    public PickerRow getItem(int position) {
      return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the id, so ids are not stable across setRows.
      return position;
    }

    @Override
    public int getViewTypeCount() {
      return 4;
    }

    @Override
    public int getItemViewType(int position) {
      // Any row that is not a user, thread or search row is given the section type, so every other
      // row passed to setRows must be a ContactPickerSectionRow for the cast in getView to hold.
      PickerRow row = rows.get(position);
      if (row instanceof UserPickerRow) {
        return TYPE_USER;
      } else if (row instanceof ThreadPickerRow) {
        return TYPE_THREAD;
      } else if (row instanceof SearchMessagesRow) {
        return TYPE_SEARCH_MESSAGES;
      }
      return TYPE_SECTION;
    }

    @Override
    public boolean isEnabled(int position) {
      // Disabling headers makes the list ignore taps and selection on them.
      return getItemViewType(position) != TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      PickerRow row = rows.get(position);
      switch (getItemViewType(position)) {
        case TYPE_USER: {
          // The list only passes back a recycled view of the type getItemViewType returned for
          // this position, so the cast holds.
          ContactPickerItemView view =
              convertView != null ? (ContactPickerItemView) convertView : new ContactPickerItemView(getContext());
          view.setContactRow(((UserPickerRow) row).getContactRow());
          return view;
        }
        case TYPE_THREAD: {
          ContactPickerGroupItemView view = convertView != null
              ? (ContactPickerGroupItemView) convertView : new ContactPickerGroupItemView(getContext());
          view.setContactRow(((ThreadPickerRow) row).getGroupRow());
          return view;
        }
        case TYPE_SEARCH_MESSAGES: {
          SearchMessagesRowView view =
              convertView != null ? (SearchMessagesRowView) convertView : new SearchMessagesRowView(getContext());
          view.setContactRow((SearchMessagesRow) row);
          return view;
        }
        default: {
          ContactPickerSectionRow section = (ContactPickerSectionRow) row;
          // A recycled header keeps its Edit link's click listener, so only the title and the
          // link's visibility are reset.
          LinearLayout view = convertView != null ? (LinearLayout) convertView : (LinearLayout) newSectionView();
          ((TextView) view.getChildAt(0)).setText(section.getTitle());
          // The Edit link shows only on the FAVORITES header and only once an
          // EditFavoritesListener is set; a listener set later takes effect when the header is
          // next bound.
          view.getChildAt(1).setVisibility(
              section.getSection() == UserRowSource.FAVORITES && editFavoritesListener != null ? View.VISIBLE : View.GONE);
          return view;
        }
      }
    }
  }
}
