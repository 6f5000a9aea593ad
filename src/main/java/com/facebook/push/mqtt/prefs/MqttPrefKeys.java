package com.facebook.push.mqtt.prefs;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Internal-settings keys of the push connection, all under "mqtt/". */
public final class MqttPrefKeys {
  private static final PrefKey MQTT_PREFS = SharedPrefKeys.ROOT.extend("mqtt/");
  public static final PrefKey SERVER_TIER = MQTT_PREFS.extend("server_tier");
  public static final PrefKey SANDBOX = MQTT_PREFS.extend("sandbox");

  private MqttPrefKeys() {}
}
