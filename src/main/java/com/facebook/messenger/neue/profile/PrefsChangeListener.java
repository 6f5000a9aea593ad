/*
 * Listener that rebuilds the header's phone row on each change it is told about; the key is not
 * checked.
 */
package com.facebook.messenger.neue.profile;

import com.facebook.prefs.shared.OnPrefChangeListener;
import com.facebook.prefs.shared.PrefKey;

final class PrefsChangeListener
  implements OnPrefChangeListener
{
  final MeHeaderPreference header;

  PrefsChangeListener(MeHeaderPreference header)
  {
    this.header = header;
  }

  @Override
  public final void onPrefChanged(PrefKey key)
  {
    this.header.refreshPhoneNumber();
  }
}
