/*
 * Builds the preference keys for each config name. Gatekeeper keys come from the gatekeeper
 * module, shared-preference keys sit directly under the root, and override keys sit under a
 * separate multiprocess override subtree.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.gk.GkPrefKeys;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

public final class MultiprocessPrefKeys
{
    private static final PrefKey rootPref = SharedPrefKeys.ROOT.extend("/multiprocess").extend("/overridegk").extend("/");

    public static PrefKey forGatekeeper(String name)
    {
        return GkPrefKeys.forGatekeeper(name);
    }

    public static PrefKey forOverride(String name)
    {
        // The syncer and the preference screen both build override keys here, so they read and
        // write the same key.
        return rootPref.extend(name);
    }

    public static PrefKey forSharedPref(String name)
    {
        return SharedPrefKeys.ROOT.extend(name);
    }
}
