/*
 * Starts the real app against the local server and checks that the experiments it serves reach the
 * app's experiment controller. It reads the WebRTC values through the config parsed by their
 * provider, and the MQTT experiment as a raw group and parameter. Because the experiments arrive
 * only after sign-in, the test first waits for the VoIP entry flag to turn true and only then
 * checks the other values.
 */
package com.facebook.messenger.neue;

import static com.facebook.messenger.neue.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.abtest.qe.framework.QuickExperimentController;
import com.facebook.inject.FbInjector;
import com.facebook.messenger.app.MessengerApplication;
import com.facebook.orca.fbwebrtc.experiment.WebrtcConfiguration;
import com.facebook.orca.fbwebrtc.experiment.WebrtcExperimentConfigProvider;
import com.facebook.orca.mqtt.config.MqttConfigProvider;
import com.facebook.testing.TestServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The served experiments on the real app: fetched after the sign-in and read through their specs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessengerApplication.class)
public class QuickExperimentsTest {
  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.server();
  }

  @Test
  public void servedExperimentsChangeTheWebrtcAndMqttConfigs() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    FbInjector injector = FbInjector.get(main);
    QuickExperimentController experiments = injector.getInstance(QuickExperimentController.class);
    WebrtcExperimentConfigProvider webrtc = WebrtcExperimentConfigProvider.getInstance(injector);
    // Polls the parsed config until the served flag shows, before any value is read.
    await(() -> ((WebrtcConfiguration) experiments.getConfig(webrtc)).enableVoipButtonEntry);

    WebrtcConfiguration config = (WebrtcConfiguration) experiments.getConfig(webrtc);
    assertTrue(config.enableVoipButtonEntry);
    assertEquals(5000, config.webrtcAckTimeoutMilli);
    assertEquals(20000, config.turnReaderReadTimeoutMilli);
    // The MQTT experiment is read as raw strings rather than a parsed config, so the timeout is
    // compared as the text 30000.
    assertEquals("short_connect", experiments.getInfo(MqttConfigProvider.class).getGroup());
    assertEquals("30000",
        experiments.getInfo(MqttConfigProvider.class).getParameter("orca_mqtt_connect_timeout_ms").get());
  }
}
