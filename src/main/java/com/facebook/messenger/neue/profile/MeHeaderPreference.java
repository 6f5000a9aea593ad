/*
 * Preference row for a user's header, showing the user's tile, display name, phone number and a
 * confirm-number link. onBindView finds the views, fills in tile and name, registers a listener on
 * the phone-confirmed pref and builds the phone row. That listener rebuilds the row on each
 * change, and onPrepareForRemoval unregisters it. A layout listener widens the confirm link's
 * touch area after each layout.
 */
package com.facebook.messenger.neue.profile;

import android.content.Context;
import android.graphics.Paint;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.content.ActivityStarter;
import com.facebook.orca.neue.NeuePrefKeys;
import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.user.model.User;
import com.facebook.user.tiles.TileParams;
import com.facebook.user.tiles.UserTileView;
import com.facebook.widget.CustomRelativeLayout;
import com.facebook.widget.tiles.TileBadge;

public final class MeHeaderPreference extends Preference
{
  private final User user;
  private final FbSharedPreferences prefs;
  private OnPrefChangeListener prefsListener;
  final ActivityStarter intentLauncher;
  private UserTileView tileView;
  private TextView displayNameView;
  private TextView phoneNumberView;
  /**
   * Package-private so TouchDelegateLayoutListener can build its touch delegate around it.
   */
  TextView confirmNumberView;
  private TextView bulletView;

  public MeHeaderPreference(Context context, User user, FbSharedPreferences prefs, ActivityStarter activityStarter)
  {
    super(context);
    setLayoutResource(R.layout.orca_me_header);
    this.user = user;
    this.prefs = prefs;
    this.intentLauncher = activityStarter;
    // A single listener object is kept so the same object can be unregistered later.
    this.prefsListener = new PrefsChangeListener(this);
  }

  @Override
  protected final void onBindView(View view)
  {
    super.onBindView(view);
    this.tileView = ((UserTileView)view.findViewById(R.id.me_user_tile_image));
    this.displayNameView = ((TextView)view.findViewById(R.id.display_name));
    this.phoneNumberView = ((TextView)view.findViewById(R.id.phone_number));
    this.confirmNumberView = ((TextView)view.findViewById(R.id.confirm_number));
    this.bulletView = ((TextView)view.findViewById(R.id.bullet));
    // Tile and name are filled in only when the layout has those views.
    if (this.tileView != null)
    {
      this.tileView.setParams(TileParams.forUserKeyWithOptions(this.user.getUserKey(), TileBadge.MESSENGER));
    }
    if (this.displayNameView != null)
      this.displayNameView.setText(this.user.getDisplayName());
    // Registered before the row is built, so later confirm changes rebuild it through
    // refreshPhoneNumber.
    registerPrefsListener();
    refreshPhoneNumber();
    ((CustomRelativeLayout)view).setOnSupportLayoutChangeListener(new TouchDelegateLayoutListener(this, view));
  }

  /**
   * Rebuilds the phone row from prefs on bind and on every change to the confirmed flag.
   */
  final void refreshPhoneNumber()
  {
    // A missing number hides the phone view entirely.
    String phoneNumber = this.prefs.getString(NeuePrefKeys.PHONE_NUMBER, (String)null);
    if (phoneNumber != null)
    {
      this.phoneNumberView.setVisibility(View.VISIBLE);
      this.phoneNumberView.setText(phoneNumber);
    }
    else
    {
      this.phoneNumberView.setVisibility(View.GONE);
    }
    // An unset flag reads as false, so the link shows until the number is confirmed; a new click
    // listener is set on each refresh.
    if (!this.prefs.getBoolean(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, false))
    {
      this.confirmNumberView.setVisibility(View.VISIBLE);
      // underline the "confirm number" link
      this.confirmNumberView.setPaintFlags(this.confirmNumberView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      this.confirmNumberView.setOnClickListener(new PhoneNumberClickListener(this));
    }
    else
    {
      this.confirmNumberView.setVisibility(View.GONE);
    }
    // The bullet shows only when both the number and the link are visible; a confirmed number, for
    // example, shows the number with no bullet.
    if ((this.confirmNumberView.getVisibility() == View.VISIBLE) && (this.phoneNumberView.getVisibility() == View.VISIBLE))
      this.bulletView.setVisibility(View.VISIBLE);
    else
      this.bulletView.setVisibility(View.GONE);
  }

  @Override
  protected final void onPrepareForRemoval()
  {
    super.onPrepareForRemoval();
    // Stops refreshes once the row is removed.
    unregisterPrefsListener();
  }

  private void registerPrefsListener()
  {
    this.prefs.registerListener(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, this.prefsListener);
  }

  private void unregisterPrefsListener()
  {
    this.prefs.unregisterListener(NeuePrefKeys.PHONE_NUMBER_CONFIRMED, this.prefsListener);
  }
}
