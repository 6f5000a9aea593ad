/*
 * Builds the settings tab as a hand-made vertical layout instead of a preference list. The layout
 * holds the header row's view and one row that opens NeueMePreferenceActivity. Creating the view
 * also starts the phone number load. The header is released in onDestroyView, so each view
 * creation makes and releases one header.
 */
package com.facebook.messenger.neue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.base.fragment.FbPreferenceFragment;
import com.facebook.content.ActivityStarter;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.neue.profile.MeHeaderPreference;
import com.facebook.messenger.neue.profile.MeHeaderPreferences;
import com.facebook.messenger.neue.profile.PhoneNumberLoader;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.user.model.User;

/**
 * The settings tab of the home screen: the user's header (tile, name, phone number and the
 * confirm-number link) and a row that opens the full settings screen,
 * {@link NeueMePreferenceActivity}.
 */
public class NeueMePreferenceFragment extends FbPreferenceFragment {
  private MeHeaderPreference headerPreference;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Dependencies are looked up from the injector each time the view is created, not injected
    // into fields.
    FbInjector injector = getInjector();
    final ActivityStarter activityStarter = injector.getInstance(ActivityStarter.class);
    LinearLayout layout = new LinearLayout(inflater.getContext());
    layout.setOrientation(LinearLayout.VERTICAL);

    // The header is not added to a PreferenceScreen, so its view is taken directly below instead
    // of through an adapter.
    headerPreference = new MeHeaderPreference(inflater.getContext(),
        injector.getInstance(User.class, LoggedInUser.class),
        injector.getInstance(FbSharedPreferences.class), activityStarter);
    // Passing null as the convert view makes the header inflate and bind a new view for this
    // layout.
    layout.addView(headerPreference.getView(null, layout));
    // Runs on every view creation; loaded values reach the header through the shared prefs it was
    // given.
    PhoneNumberLoader.load(injector);

    // Reuses the row layout of the full settings screen so the entry looks the same; it is
    // inflated unattached and then added.
    View settingsRow = inflater.inflate(R.layout.orca_neue_me_preference, layout, false);
    ((TextView) settingsRow.findViewById(android.R.id.title)).setText(R.string.menu_preferences);
    // This row has a title only, so its summary is hidden (GONE) and takes no space.
    settingsRow.findViewById(android.R.id.summary).setVisibility(View.GONE);
    settingsRow.setClickable(true);
    settingsRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opened through startInternalActivity with an explicit intent for the full settings
        // screen.
        Intent intent = new Intent(view.getContext(), NeueMePreferenceActivity.class);
        activityStarter.startInternalActivity(intent, view.getContext());
      }
    });
    layout.addView(settingsRow);
    return layout;
  }

  /** The header registered a prefs listener when it was bound; it goes with the view. */
  @Override
  public void onDestroyView() {
    MeHeaderPreferences.release(headerPreference);
    super.onDestroyView();
  }
}
