/*
 * Reads the cached messages of the thread named by the "thread_id" extra and turns each share
 * whose href parses as a geo URI into a ThreadViewMapItem. The items become markers on a
 * ThreadViewMapOverlay and rows of a list, in the same order. Tapping a row focuses the overlay
 * item at that position. The overlay's focus listener holds this activity, and onMapItemFocused
 * writes the focused item's title, snippet and coordinates into the text above the list.
 */
package com.facebook.orca.threadview;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.inject.FbInjector;
import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.cache.ThreadsCache;
import com.facebook.orca.threads.MessagesCollection;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The places shared in a thread (extra "thread_id"): each message share whose link is a geo: URI
 * ("geo:lat,lng") becomes a marker of the map overlay, listed by sender and text; choosing one
 * focuses its marker and shows where it is.
 */
public class ThreadViewMapActivityImpl extends MapActivity {
  private ThreadViewMapOverlay overlay;
  private TextView focusedView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String threadId = getIntent().getStringExtra("thread_id");
    List<ThreadViewMapItem> items = new ArrayList<>();
    if (threadId != null) {
      // With no extra, or with the thread missing from the cache (a null collection), the list
      // stays empty and the header shows the empty-map text.
      MessagesCollection messages = FbInjector.get(this).getInstance(ThreadsCache.class).getMessages(threadId);
      if (messages != null) {
        for (Message message : messages.getMessages()) {
          addItems(message, items);
        }
      }
    }
    overlay = new ThreadViewMapOverlay(this,
        getResources().getDrawable(android.R.drawable.ic_menu_mylocation));
    overlay.setOnFocusChangeListener(new ThreadViewMapFocusListener(this));
    // Items and rows share one order; the row click relies on this to map a row position straight
    // to overlay.getItem(position).
    overlay.addItems(items);

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    focusedView = new TextView(this);
    focusedView.setPadding(24, 24, 24, 24);
    focusedView.setText(items.isEmpty() ? R.string.thread_view_map_empty : R.string.thread_view_map_choose);
    layout.addView(focusedView);
    List<String> rows = new ArrayList<>();
    for (ThreadViewMapItem item : items) {
      rows.add(item.getTitle() + ": " + item.getSnippet());
    }
    ListView list = new ListView(this);
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so the click position is already the item index.
        overlay.setFocus(overlay.getItem(position));
      }
    });
    // A height of 0 with weight 1 gives the list all the space left below the header text.
    layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    setContentView(layout);
  }

  private void addItems(Message message, List<ThreadViewMapItem> items) {
    for (Share share : message.getShares()) {
      GeoPoint point = parseGeoUri(share.getHref());
      if (point != null) {
        // When the message has no sender, the title and user key are null. The snippet is the
        // share's name, or the message text when the share has no name.
        String sender = message.getSender() != null ? message.getSender().getName() : null;
        items.add(new ThreadViewMapItem(this, point, 0f, sender,
            share.getName() != null ? share.getName() : message.getText(),
            message.getSender() != null ? message.getSender().getUserKey() : null, message));
      }
    }
  }

  /** "geo:lat,lng[,alt][?query]" to a point; null for anything else. */
  static GeoPoint parseGeoUri(String href) {
    // The prefix check is case-sensitive: a null href, "GEO:1,2" or an http link all give null.
    if (href == null || !href.startsWith("geo:")) {
      return null;
    }
    // Splitting on comma, question mark or semicolon turns "geo:37.42,-122.08?z=10" into "37.42",
    // "-122.08" and "z=10". Only the first two parts are used.
    String[] parts = Uri.parse(href).getSchemeSpecificPart().split("[,?;]");
    if (parts.length < 2) {
      return null;
    }
    try {
      // GeoPoint takes microdegrees, so 37.42 becomes 37420000. Rounding rather than casting keeps
      // floating-point error from cutting a value down by one.
      return new GeoPoint((int) Math.round(Double.parseDouble(parts[0]) * 1e6),
          (int) Math.round(Double.parseDouble(parts[1]) * 1e6));
    } catch (NumberFormatException e) {
      // A non-numeric part, as in "geo:abc,1", gives null, so that share is skipped instead of
      // failing the screen.
      return null;
    }
  }

  /** The focused marker changed: shows whose it is and where. */
  static void onMapItemFocused(ThreadViewMapActivityImpl activity, Object item) {
    if (item instanceof ThreadViewMapItem) {
      ThreadViewMapItem mapItem = (ThreadViewMapItem) item;
      // Dividing by 1e6 turns microdegrees back into degrees, shown with five decimals. Locale.US
      // keeps '.' as the decimal separator whatever the device locale.
      activity.focusedView.setText(String.format(Locale.US, "%s: %s (%.5f, %.5f)", mapItem.getTitle(),
          mapItem.getSnippet(), mapItem.getPoint().getLatitudeE6() / 1e6,
          mapItem.getPoint().getLongitudeE6() / 1e6));
    }
  }

  @Override
  protected boolean isRouteDisplayed() {
    // MapActivity requires this answer; this screen never draws a route.
    return false;
  }
}
