/*
 * Adds a debug screen that lists one override preference per multiprocess config. addTo creates a
 * nested screen that holds this category and puts it under a new "Multiprocess" category in the
 * given group. The entries for each config are created only when the category is attached to a
 * hierarchy.
 */
package com.facebook.multiprocess.experiments;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.facebook.inject.FbInjector;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStoreAutoProvider;

public final class MultiprocessPreferenceCategory extends PreferenceCategory
{
    private MultiprocessConfigStore store;

    /**
     * Private, so instances come only from addTo.
     */
    private MultiprocessPreferenceCategory(Context context)
    {
        super(context);
        this.store = (MultiprocessConfigStore)MultiprocessConfigStoreAutoProvider.getInstance(FbInjector.getInjector(context, MultiprocessModule.class));
    }

    /**
     * The caller supplies the group to extend; the nested screen opens when tapped and shows this
     * category's entries.
     */
    public static void addTo(Context context, PreferenceManager preferenceManager, PreferenceGroup preferenceGroup)
    {
        PreferenceScreen screen = preferenceManager.createPreferenceScreen(context);
        screen.setTitle("Multiprocess Experiments");
        screen.setSummary("Click to override multiprocess experiment GKs.");
        screen.addPreference(new MultiprocessPreferenceCategory(context));
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("Multiprocess");
        preferenceGroup.addPreference(category);
        category.addPreference(screen);
    }

    @Override
    protected final void onAttachedToHierarchy(PreferenceManager preferenceManager)
    {
        // Children are added after the super call, once the category has a preference manager to
        // pass to them.
        super.onAttachedToHierarchy(preferenceManager);
        setTitle("Multiprocess Experiments");
        for (String name : this.store.getAllNames())
        {
            // Each entry reads its own config type, and entries for quick experiment configs
            // register an update listener.
            addPreference(new MultiprocessExperimentPreference(getContext(), name));
        }
    }
}
