/*
 * Final step screen of the first-run flow, built on the shared step layout. Title and text are
 * filled in, the primary button becomes Done and the secondary one is hidden. Done hands this
 * fragment, with no action and with source_module nux_finish, to the hosting activity, which asks
 * the navigator for what follows.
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
import com.google.common.collect.ImmutableMap;

/**
 * The last step of the full first-run flow; Done ends the flow.
 */
public class NuxFinishFragment extends FbFragment implements NavigableFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orca_neue_nux_step, container, false);
        ((TextView) view.findViewById(R.id.nux_step_title)).setText(R.string.nux_finish_title);
        ((TextView) view.findViewById(R.id.nux_step_text)).setText(R.string.nux_finish_text);
        Button doneButton = (Button) view.findViewById(R.id.nux_step_primary);
        doneButton.setText(R.string.nux_finish_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NeueNuxActivity) getActivity()).navigateFrom(new NuxNavigationRequest(NuxFinishFragment.this, null,
                        new NavigationLogs(ImmutableMap.of("source_module", "nux_finish"))));
            }
        });
        // Only one choice is offered here, so the secondary button is removed from the layout.
        view.findViewById(R.id.nux_step_secondary).setVisibility(View.GONE);
        return view;
    }
}
