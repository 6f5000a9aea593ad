/*
 * Welcome step on the shared step layout. Continue clears the welcome flag and then reports the
 * step as finished to the hosting activity; the secondary button is hidden.
 */
package com.facebook.messenger.neue.nux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.base.fragment.FbFragment;
import com.facebook.base.fragment.NavigableFragment;
import com.facebook.orca.prefs.MessagesPrefKeys;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.google.common.collect.ImmutableMap;

/**
 * The welcome step of the first-run flow; once passed it is not shown again.
 */
public class NuxWelcomeFragment extends FbFragment implements NavigableFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orca_neue_nux_step, container, false);
        ((TextView) view.findViewById(R.id.nux_step_title)).setText(R.string.nux_welcome_title);
        ((TextView) view.findViewById(R.id.nux_step_text)).setText(R.string.nux_welcome_text);
        Button continueButton = (Button) view.findViewById(R.id.nux_step_primary);
        continueButton.setText(R.string.nux_welcome_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before navigating. NuxModule's pending provider reads the
                // same key with a default of true, so after this commit the first-run flow is no
                // longer reported as pending.
                FbSharedPreferences.getInstance(getInjector()).edit()
                        .putBoolean(MessagesPrefKeys.SHOW_WELCOME_STEP, false).commit();
                ((NeueNuxActivity) getActivity()).navigateFrom(new NuxNavigationRequest(NuxWelcomeFragment.this, null,
                        new NavigationLogs(ImmutableMap.of("source_module", "nux_welcome"))));
            }
        });
        // Only Continue is offered, so the second button is removed from the layout.
        view.findViewById(R.id.nux_step_secondary).setVisibility(View.GONE);
        return view;
    }
}
