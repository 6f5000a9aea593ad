/*
 * Marks WebRTC call launches as intents the zero-rating layer must recognise, and names the
 * preference key tied to them.
 */
package com.facebook.orca.fbwebrtc.intent;

import android.content.ComponentName;
import android.content.Intent;

import com.facebook.orca.fbwebrtc.WebrtcIncallActivity;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.zero.intents.ZeroIntentMatcher;
import com.facebook.zero.prefs.ZeroPrefKeys;
import com.google.common.base.Objects;

import javax.inject.Inject;

public class WebrtcIntentFilter
    implements ZeroIntentMatcher {

  @Inject
  public WebrtcIntentFilter() {
  }

  @Override
  public final boolean matches(Intent intent) {
    // True only when the target component is WebrtcIncallActivity and the action is the call
    // action. An intent with no component gives a null class name, which Objects.equal reports as
    // unequal, so it returns false.
    boolean match = false;
    ComponentName cn = intent.getComponent();
    String cls = cn != null ? cn.getClassName() : null;
    if (Objects.equal(
        cls,
        WebrtcIncallActivity.class.getName())) {
      match = Objects.equal(
          intent.getAction(),
          "com.rennevik.orca.fbwebrtc.intent.action.CALL");
    }
    return match;
  }

  @Override
  public final PrefKey getPrefKey() {
    return ZeroPrefKeys.WEBRTC_CALL_KEY;
  }
}
