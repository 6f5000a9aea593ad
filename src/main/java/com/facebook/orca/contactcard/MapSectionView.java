package com.facebook.orca.contactcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.common.util.SizeUtil;
import com.facebook.maps.MapButtonListener;
import com.facebook.maps.MapImageVisibility;
import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.threads.MessagesCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The map section of the group card: the places shared in the thread (message shares whose link is
 * a "geo:" URI), newest first. A tap on them opens the map. While the image is guarded, a button
 * stands in its place and asks to show it. With no places the section is hidden.
 */
public class MapSectionView extends LinearLayout {
  private static final int MAX_PLACES = 3;

  MapActionListener listener;
  private final TextView placesView;
  private final Button showMapButton;
  private final MapButtonListener showMapListener;
  private MapImageVisibility mapImageVisibility = MapImageVisibility.VISIBLE;
  private boolean hasPlaces;

  public MapSectionView(Context context) {
    this(context, null);
  }

  public MapSectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    int padding = SizeUtil.dipToPixels(getContext(), 12);
    setPadding(padding, padding, padding, padding);
    TextView titleView = new TextView(context);
    titleView.setText(R.string.contact_card_map_title);
    addView(titleView);
    placesView = new TextView(context);
    placesView.setClickable(true);
    placesView.setOnClickListener(new MapClickListener(this));
    addView(placesView);
    showMapListener = new MapReadyListener(this);
    showMapButton = new Button(context);
    showMapButton.setText(R.string.contact_card_show_map);
    showMapButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        showMapListener.onButtonClicked();
      }
    });
    addView(showMapButton);
    update();
  }

  public void setListener(MapActionListener listener) {
    this.listener = listener;
  }

  /** Lists the places shared in these messages. */
  public void setGroupMessages(MessagesCollection messages) {
    List<String> places = new ArrayList<String>();
    for (Message message : messages.getMessages()) {
      for (Share share : message.getShares()) {
        if (places.size() < MAX_PLACES && share.getHref() != null
            && share.getHref().startsWith("geo:")) {
          places.add(describe(message, share));
        }
      }
    }
    hasPlaces = !places.isEmpty();
    placesView.setText(TextUtils.join("\n", places));
    update();
  }

  public void setMapImageVisibility(MapImageVisibility mapImageVisibility) {
    this.mapImageVisibility = mapImageVisibility;
    update();
  }

  private void update() {
    boolean guarded = mapImageVisibility == MapImageVisibility.GUARDED_BY_BUTTON;
    setVisibility(hasPlaces ? VISIBLE : GONE);
    placesView.setVisibility(guarded ? GONE : VISIBLE);
    showMapButton.setVisibility(guarded ? VISIBLE : GONE);
  }

  // "Sender: place name" or, for an unnamed place, "Sender: lat,lng" from the geo: URI.
  private static String describe(Message message, Share share) {
    String place = share.getName();
    if (TextUtils.isEmpty(place)) {
      place = share.getHref().substring("geo:".length());
      int end = place.indexOf('?');
      if (end >= 0) {
        place = place.substring(0, end);
      }
    }
    String sender = message.getSender() != null ? message.getSender().getName() : null;
    return TextUtils.isEmpty(sender) ? place : sender + ": " + place;
  }
}
