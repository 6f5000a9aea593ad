/*
 * Contact-sync step on the shared step layout, with two buttons. Turn on starts a contacts upload
 * and then moves on; Not now only moves on. Both send the same request with no action to the
 * hosting activity, so the choice reaches only the navigation log.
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
import com.facebook.contacts.upload.ContactsUploadManager;
import com.facebook.contacts.upload.ContactsUploadVisibility;
import com.google.common.collect.ImmutableMap;

/**
 * The first-run step that offers to sync the phone's contacts, so the user finds the people they
 * know; "Not now" goes on without it.
 */
public class NuxPhoneFragment extends FbFragment implements NavigableFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orca_neue_nux_step, container, false);
        ((TextView) view.findViewById(R.id.nux_step_title)).setText(R.string.nux_phone_title);
        ((TextView) view.findViewById(R.id.nux_step_text)).setText(R.string.nux_phone_text);
        Button turnOnButton = (Button) view.findViewById(R.id.nux_step_primary);
        turnOnButton.setText(R.string.nux_phone_turn_on);
        turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload is started before navigating, so it is under way whichever step comes
                // next.
                ContactsUploadManager.getInstance(getInjector()).startUpload(ContactsUploadVisibility.SHOW);
                next("turn_on");
            }
        });
        Button notNowButton = (Button) view.findViewById(R.id.nux_step_secondary);
        notNowButton.setText(R.string.nux_phone_not_now);
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next("not_now");
            }
        });
        return view;
    }

    /**
     * Casts the host to NeueNuxActivity, so this fragment works only inside that activity. The log
     * carries source_module nux_phone and a choice of turn_on or not_now.
     */
    private void next(String choice) {
        ((NeueNuxActivity) getActivity()).navigateFrom(new NuxNavigationRequest(this, null,
                new NavigationLogs(ImmutableMap.of("source_module", "nux_phone", "choice", choice))));
    }
}
