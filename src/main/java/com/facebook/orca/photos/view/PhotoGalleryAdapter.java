package com.facebook.orca.photos.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Adapter over a fixed list of photo items, all drawn with a single view type.
 */
public final class PhotoGalleryAdapter extends BaseAdapter
{
  private Context context;
  private List<MessagePhotoItem> items;

  public PhotoGalleryAdapter(Context context, List<MessagePhotoItem> items)
  {
    this.items = items;
    this.context = context;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int pos)
  {
    return this.items.get(pos);
  }

  @Override
  public final long getItemId(int pos)
  {
    // The position doubles as the item id.
    return pos;
  }

  @Override
  public final int getItemViewType(int pos)
  {
    return 0;
  }

  @Override
  public final View getView(int pos, View itemView, ViewGroup parent)
  {
    Object item = getItem(pos);
    Preconditions.checkNotNull(item, "Null item in PhotoGalleryAdapter.getView");
    MessagePhotoItem photoItem = (MessagePhotoItem)item;
    // With a single view type, a recycled view is always a PhotoMessageItemView. A new one is made
    // only when none is passed in, as large as the gallery so the photo fits the screen.
    PhotoMessageItemView v = (PhotoMessageItemView)itemView;
    if (v == null)
    {
      v = new PhotoMessageItemView(this.context);
      v.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    v.setPhotoMessageItem(photoItem);
    return v;
  }

  @Override
  public final int getViewTypeCount()
  {
    return 1;
  }
}
