/*
 * Defines the shared-preference keys that photos features use, each derived from a "photos/" key
 * under the shared root. The keys are static finals built once, when the class is first loaded.
 */
package com.facebook.photos.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

public final class PhotoPrefKeys
{

    public static final PrefKey photosPrefs;
    public static final PrefKey multipickerLastOpenTime;

    public PhotoPrefKeys()
    {
    }

    /**
     * The static block also assigns the fields declared after it, which Java allows because it
     * only writes them and never reads them. photosPrefs must be set first, because every other
     * key extends it.
     */
    static 
    {
        photosPrefs = SharedPrefKeys.ROOT.extend("photos/");
        multipickerLastOpenTime = photosPrefs.extend("multipicker_last_open_time");
        photoBadgeImpressionCap = photosPrefs.extend("photo_badge_impression_cap");
        photoBadgeLoaded = photosPrefs.extend("photo_badge_loaded");
        reminderLastShowTime = photosPrefs.extend("reminder_last_show_time");
        pickerLastOpenTime = photosPrefs.extend("picker_last_open_time");
        dttlNuxShowCount = photosPrefs.extend("dttl_nux_show_count");
        dttlNuxSuccess = photosPrefs.extend("dttl_nux_success");
    }
    public static final PrefKey photoBadgeImpressionCap;
    public static final PrefKey photoBadgeLoaded;
    public static final PrefKey reminderLastShowTime;
    public static final PrefKey pickerLastOpenTime;
    public static final PrefKey dttlNuxShowCount;
    public static final PrefKey dttlNuxSuccess;
}
