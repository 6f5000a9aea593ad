package com.facebook.orca.fbwebrtc;

import android.app.Activity;

/**
 * The in-call screen that call intents are aimed at. The call engine is native code that this
 * build does not carry, so nothing starts this screen.
 */
public class WebrtcIncallActivity extends Activity {
}
