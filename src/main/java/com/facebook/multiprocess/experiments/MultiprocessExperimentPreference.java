/*
 * Debug list preference that lets a user force one multiprocess config on or off, or clear that
 * override, and shows where the config's state comes from. The constructor looks up the config and
 * its type in the store, picks the key for that type's own source, and binds the list to the
 * override key. persistString writes the chosen mode to shared preferences and refreshes the
 * summary, and getPersistedString turns the stored boolean back into a mode. The syncer watches
 * the same override keys, so a choice made here can lead to the new value being applied.
 */
package com.facebook.multiprocess.experiments;

import android.content.Context;

import com.facebook.abtest.qe.manager.QuickExperimentListener;
import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.abtest.qe.manager.QuickExperimentManagerAutoProvider;
import com.facebook.common.util.StringUtils;
import com.facebook.inject.FbInjector;
import com.facebook.multiprocess.experiments.config.MultiprocessConfig;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStoreAutoProvider;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigType;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.FbSharedPreferencesEditor;
import com.facebook.widget.prefs.PrefKeyListPreference;

public final class MultiprocessExperimentPreference extends PrefKeyListPreference
{
    private final String experimentName;
    private final QuickExperimentManager qeManager;
    private final FbSharedPreferences prefs;
    private final MultiprocessConfig source;
    private final MultiprocessConfigType configType;
    /**
     * Key the list reads and writes: its presence means an override is set, and its boolean value
     * is the forced state.
     */
    private final PrefKey overridePref;
    /**
     * Set only for gatekeeper configs; null for every other type.
     */
    private final PrefKey gatekeeperPref;
    /**
     * Set only when the type is neither gatekeeper nor quick experiment; null otherwise.
     */
    private final PrefKey sharedPref;
    /**
     * Non-null only for quick experiment configs, where it refreshes the summary when experiment
     * values update.
     */
    private final QuickExperimentListener listener;

    public MultiprocessExperimentPreference(Context context, String experimentName)
    {
        super(context);
        // Stays null unless the final branch below runs.
        PrefKey sharedPrefKey = null;
        this.experimentName = experimentName;
        FbInjector injector = FbInjector.getInjector(context, MultiprocessModule.class);
        MultiprocessConfigStore store = (MultiprocessConfigStore)MultiprocessConfigStoreAutoProvider.getInstance(injector);
        this.qeManager = (QuickExperimentManager)QuickExperimentManagerAutoProvider.getInstance(injector);
        this.prefs = injector.getInstance(FbSharedPreferences.class);
        this.source = store.getConfig(experimentName);
        this.configType = store.getConfigType(experimentName);
        this.overridePref = MultiprocessPrefKeys.forOverride(experimentName);
        PrefKey gatekeeperPrefKey;
        QuickExperimentListener experimentListener;
        // Only one type-specific source is set up; the other keys stay null, and updateSummary
        // reads only the key that matches the type.
        if (this.configType == MultiprocessConfigType.Gatekeeper)
        {
            gatekeeperPrefKey = MultiprocessPrefKeys.forGatekeeper(experimentName);
            experimentListener = null;
        }
        else if (this.configType == MultiprocessConfigType.QuickExperiment)
        {
            // Registered so the summary follows experiment updates while this preference exists.
            experimentListener = new MultiprocessExperimentPreferenceListener(this);
            this.qeManager.registerListener(experimentListener);
            gatekeeperPrefKey = null;
        }
        else
        {
            sharedPrefKey = MultiprocessPrefKeys.forSharedPref(experimentName);
            gatekeeperPrefKey = null;
            experimentListener = null;
        }
        this.gatekeeperPref = gatekeeperPrefKey;
        this.sharedPref = sharedPrefKey;
        this.listener = experimentListener;
        setPrefKey(this.overridePref);
        setTitle(experimentName);
        updateSummary();
        // Each mode becomes one list entry: its title is shown and its enum name is stored, so
        // persistString can turn the stored value back into a mode with valueOf.
        OverrideMode[] modes = OverrideMode.values();
        String[] titles = new String[modes.length];
        String[] values = new String[modes.length];
        for (int i = 0; i < modes.length; i++)
        {
            titles[i] = modes[i].getTitle();
            values[i] = modes[i].name();
        }
        setEntries(titles);
        setEntryValues(values);
        // getPersistedString ignores the default passed here and works out the mode from whether
        // the override key exists.
        setValue(getPersistedString(OverrideMode.UseOriginal.toString()));
    }

    /**
     * Builds the summary from three values: the override if one is set, the raw value from the
     * type's own source, and the state the config holds now. For example, an override of true on a
     * gatekeeper config whose key is false and whose applied state is false gives an "Overridden
     * to: true" line naming the type and false, followed by "Current state: false".
     */
    final void updateSummary()
    {
        boolean isOn;
        if (this.configType == MultiprocessConfigType.Gatekeeper)
        {
            isOn = this.prefs.getBoolean(this.gatekeeperPref, false);
        }
        else if (this.configType == MultiprocessConfigType.QuickExperiment)
        {
            isOn = this.qeManager.getExperiment(this.experimentName).isEnabled();
        }
        else if (this.configType == MultiprocessConfigType.SharedPreference)
        {
            isOn = this.prefs.getBoolean(this.sharedPref, false);
        }
        else
        {
            // Any type other than the three handled ones is shown as off.
            isOn = false;
        }
        String summary = this.prefs.contains(this.overridePref)
                ? StringUtils.format("Overridden to: %s (%s: %s)", Boolean.valueOf(this.prefs.getBoolean(this.overridePref, false)), this.configType, Boolean.valueOf(isOn))
                : StringUtils.format("%s: %s", this.configType, Boolean.valueOf(isOn));
        // The applied state changes only when the syncer applies the wanted values, so it can
        // differ from the override shown above.
        boolean currentState = this.source.isEnabled();
        setSummary(summary + "\nCurrent state: " + currentState);
    }

    @Override
    protected final String getPersistedString(String defaultValue)
    {
        // Presence, not value, decides whether an override exists, so a stored false still counts
        // as an override to disabled.
        if (this.prefs.contains(this.overridePref))
        {
            return this.prefs.getBoolean(this.overridePref, false) ? OverrideMode.OverrideAsEnabled.toString() : OverrideMode.OverrideAsDisabled.toString();
        }
        return OverrideMode.UseOriginal.toString();
    }

    @Override
    protected final boolean persistString(String value)
    {
        // valueOf throws IllegalArgumentException for a string that names no mode.
        OverrideMode mode = OverrideMode.valueOf(value);
        FbSharedPreferencesEditor editor = this.prefs.edit();
        switch (mode)
        {
        case UseOriginal:
            // Removing the key, rather than storing false, hands control back to the type's own
            // source.
            editor.remove(this.overridePref);
            break;
        case OverrideAsEnabled:
            editor.putBoolean(this.overridePref, true);
            break;
        case OverrideAsDisabled:
            editor.putBoolean(this.overridePref, false);
            break;
        default:
            throw new IllegalArgumentException("Unknown state: " + mode);
        }
        // Committing changes an override key that the syncer watches, which can start its wait to
        // apply the new state.
        editor.commit();
        updateSummary();
        // Returning true tells the preference framework that the value was stored.
        return true;
    }

    @Override
    protected final void onAttachedToActivity()
    {
        super.onAttachedToActivity();
        // Refreshes on attach so the summary shows values that changed while the preference was
        // detached.
        updateSummary();
    }
}
