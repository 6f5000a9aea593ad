/*
 * Parses the "android_webrtc" quick experiment into a WebrtcConfiguration. The experiment
 * framework calls parse with the experiment's info. buildConfig then reads each named parameter as
 * a string, converts it to a boolean, int or double with a per-field default, and passes it to one
 * shared WebrtcConfigBuilder. A null info yields a configuration built without reading any
 * parameter. getInstance creates the single instance lazily under a class lock, inside the
 * singleton scope and base context.
 */
package com.facebook.orca.fbwebrtc.experiment;

import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.framework.QuickExperimentParser;
import com.facebook.abtest.qe.reader.QuickExperimentParamReader;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.google.common.base.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registered as the parser class in WebrtcExperimentRegistry's spec.
 */
@Singleton
public class WebrtcExperimentConfigProvider
    implements QuickExperimentParser {
  private static WebrtcExperimentConfigProvider instance;
  private final QuickExperimentParamReader experimentStore;

  private static WebrtcExperimentConfigProvider create(InjectorApi injector) {
    return new WebrtcExperimentConfigProvider(
        QuickExperimentParamReader.getInstance(injector));
  }

  @Inject
  public WebrtcExperimentConfigProvider(
      QuickExperimentParamReader experimentStore) {
    this.experimentStore = experimentStore;
  }

  /**
   * Parameter keys mix camelCase and snake_case, and each key must match the experiment's
   * parameter names exactly or the default is used.
   */
  private WebrtcConfiguration buildConfig(
      QuickExperimentInfo info) {
    WebrtcConfigBuilder builder = new WebrtcConfigBuilder();
    // With no experiment info, every field keeps the value a fresh builder starts with.
    if (info == null) {
      return WebrtcConfiguration.newBuilder().build();
    } else {
      // Configure boolean parameters
      builder = WebrtcConfiguration.newBuilder().setEnableVoipButtonEntry(
          getBooleanParam(
              info,
              "enableVoipButtonEntry",
              false
          )
      );
      builder = builder.setEnableVoipButtonFb4aEntry(
          getBooleanParam(
              info,
              "enable_voip_button_fb4a_entry",
              false
          )
      );
      builder = builder.setEnableChatHeadEntry(
          getBooleanParam(
              info,
              "enableChatHeadEntry",
              false
          )
      );

      // Configure integer parameters
      builder = builder.setMqttConnectAckTimeoutSec(
          getIntParam(
              info,
              "mqtt_connect_ack_timeout_sec",
              20
          )
      );
      builder = builder.setMqttPubAckTimeoutSec(
          getIntParam(
              info,
              "mqtt_pub_ack_timeout_sec",
              20
          )
      );
      // Unlike the neighbouring ints, this is a boolean whose default is true.
      builder = builder.setDisableGraphqlSignalingBackup(
          getBooleanParam(
              info,
              "disable_graphql_signaling_backup",
              true
          )
      );
      builder = builder.setWebrtcAckTimeoutMilli(
          getIntParam(
              info,
              "webrtc_ack_timeout_milli",
              7500
          )
      );
      builder = builder.setWebrtcIceResendIntervalMilli(
          getIntParam(
              info,
              "webrtc_ice_resend_interval_milli",
              0
          )
      );
      builder = builder.setWebrtcNumberRetriesOnError(
          getIntParam(
              info,
              "webrtc_number_retries_on_error",
              0
          )
      );
      builder = builder.setSurveyFeedbackRatingGate(
          getIntParam(
              info,
              "survey_feedback_rating_gate",
              -1
          )
      );
      // No default is passed here; getDoubleParam supplies -1 when the parameter is missing.
      builder = builder.setSurveyFeedbackRatingRatio(
          getDoubleParam(
              info,
              "survey_feedback_rating_ratio"
          )
      );

      // Turn reader timeouts
      builder = builder.setTurnReaderConnectTimeoutMilli(
          getIntParam(
              info,
              "turn_reader_connect_timeout_milli",
              20000
          )
      );
      builder = builder.setTurnReaderReadTimeoutMilli(
          getIntParam(
              info,
              "turn_reader_read_timeout_milli",
              20000
          )
      );

      // Opensl queue buffers
      builder = builder.setOpenslNRecQueueBuffers(
          getIntParam(
              info,
              "opensl_n_rec_queue_buffers",
              8
          )
      );
      builder = builder.setOpenslLargeNRecQueueBuffers(
          getIntParam(
              info,
              "opensl_large_n_rec_queue_buffers",
              24
          )
      );

      // Outgoing call timeout.
      builder.setOutgoingCallTimeoutMilli(
          experimentStore.getInt(
              info,
              "outgoing_call_timeout_milli",
              30000
          )
      );
      // The call timeouts are read through the experiment store's getInt instead of the static
      // helpers. Their setters' return values are ignored, but each setter mutates and returns the
      // same builder, so the values still reach build.
      builder.setIncomingCallTimeoutMilli(
          experimentStore.getInt(
              info,
              "incoming_call_timeout_milli",
              45000
          )
      );

      // Disconnect timeout.
      builder.setDisconnectCallTimeoutMilli(
          experimentStore.getInt(
              info,
              "disconnect_call_timeout_milli",
              15000
          )
      );
      // Signaling disconnect timeout.
      builder.setSignalDisconnectCallTimeoutMilli(
          experimentStore.getInt(
              info,
              "signal_disconnect_call_timeout_milli",
              25000
          )
      );
      builder.setShowCallUiTimeoutMilli(
          experimentStore.getInt(
              info,
              "show_call_ui_timeout_milli",
              6000
          )
      );
      return builder.build();
    }
  }

  /**
   * Integer.parseInt throws NumberFormatException on a value such as "7.5" or "", and that
   * exception leaves parse uncaught.
   */
  private static int getIntParam(
      QuickExperimentInfo info,
      String param,
      int defaultValue) {
    Optional<String> values = info.getParameter(
        param);
    return values.isPresent()
        ? Integer.parseInt(values.get())
        : defaultValue;
  }

  /**
   * Missing parameter gives -1, the builder's own default for the ratio; a non-numeric value
   * throws NumberFormatException.
   */
  private static double getDoubleParam(
      QuickExperimentInfo info,
      String param) {
    Optional<String> values = info.getParameter(
        param);
    return values.isPresent()
        ? Double.parseDouble(values.get())
        : -1;
  }

  /**
   * "true" or "1" gives true, and "false" or "0" gives false. Other casings such as "TRUE" or
   * "False" are matched by the case-insensitive checks. Anything else, such as "yes", keeps
   * defaultValue.
   */
  private static boolean getBooleanParam(
      QuickExperimentInfo info,
      String param,
      boolean defaultValue) {
    boolean result = defaultValue;
    Optional<String> values =
        info.getParameter(param);
    if (values.isPresent()) {
      String value = values.get();
      if ("true".equals(
          value) || "1".equals(
          value)) {
        result = true;
      } else if ("false".equals(
          value) || "0".equals(
          value)) {
        result = false;
      } else if ("true".equalsIgnoreCase(
          value)) {
        result = true;
      } else if ("false".equalsIgnoreCase(
          value)) {
        result = false;
      }
    }
    return result;
  }

  @Override
  public final Object parse(QuickExperimentInfo info) {
    return buildConfig(info);
  }

  public static WebrtcExperimentConfigProvider getInstance(InjectorApi injector) {
    // The class lock guarantees a single creation. The finally blocks pop the context and exit the
    // scope even if create throws, leaving instance null so a later call retries.
    synchronized (WebrtcExperimentConfigProvider.class) {
      if (instance == null) {
        InjectionScopeStack scopeStack = InjectionScopeStack.getInstance();
        scopeStack.enterScope(Singleton.class);
        try {
          ContextScope contextScope = injector.getInstance(
              ContextScope.class);
          contextScope.pushBaseContext();
          try {
            instance = WebrtcExperimentConfigProvider.create(
                injector.getApplicationInjector());
          } finally {
            contextScope.pop();
          }
        } finally {
          scopeStack.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }
}
