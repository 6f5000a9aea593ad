/*
 * Holds one set of call settings as public final fields copied from a WebrtcConfigBuilder. Each
 * value is read once in the constructor, so changing the builder afterwards does not change a
 * configuration already built.
 */
package com.facebook.orca.fbwebrtc.experiment;

/** The WebRTC settings made from the "android_webrtc" experiment (or its defaults). */
public final class WebrtcConfiguration {
  /**
   * Every field is copied from the builder as it is, with no range check, so zero or negative
   * values reach readers unchanged.
   */
  public final boolean enableVoipButtonEntry;
  public final boolean enableVoipButtonFb4aEntry;
  public final boolean enableChatHeadEntry;
  public final int mqttConnectAckTimeoutSec;
  public final int mqttPubAckTimeoutSec;
  public final boolean disableGraphqlSignalingBackup;
  public final int webrtcAckTimeoutMilli;
  public final int webrtcIceResendIntervalMilli;
  public final int webrtcNumberRetriesOnError;
  public final int surveyFeedbackRatingGate;
  public final double surveyFeedbackRatingRatio;
  public final int turnReaderConnectTimeoutMilli;
  public final int turnReaderReadTimeoutMilli;
  public final int openslNRecQueueBuffers;
  public final int openslLargeNRecQueueBuffers;
  public final int outgoingCallTimeoutMilli;
  public final int incomingCallTimeoutMilli;
  public final int disconnectCallTimeoutMilli;
  public final int signalDisconnectCallTimeoutMilli;
  public final int showCallUiTimeoutMilli;

  /**
   * Package-private: code outside this package cannot call this constructor and starts from
   * newBuilder instead.
   */
  WebrtcConfiguration(WebrtcConfigBuilder builder) {
    this.enableVoipButtonEntry = builder.enableVoipButtonEntry;
    this.enableVoipButtonFb4aEntry = builder.enableVoipButtonFb4aEntry;
    this.enableChatHeadEntry = builder.enableChatHeadEntry;
    this.mqttConnectAckTimeoutSec = builder.mqttConnectAckTimeoutSec;
    this.mqttPubAckTimeoutSec = builder.mqttPubAckTimeoutSec;
    this.disableGraphqlSignalingBackup = builder.disableGraphqlSignalingBackup;
    this.webrtcAckTimeoutMilli = builder.webrtcAckTimeoutMilli;
    this.webrtcIceResendIntervalMilli = builder.webrtcIceResendIntervalMilli;
    this.webrtcNumberRetriesOnError = builder.webrtcNumberRetriesOnError;
    this.surveyFeedbackRatingGate = builder.surveyFeedbackRatingGate;
    this.surveyFeedbackRatingRatio = builder.surveyFeedbackRatingRatio;
    this.turnReaderConnectTimeoutMilli = builder.turnReaderConnectTimeoutMilli;
    this.turnReaderReadTimeoutMilli = builder.turnReaderReadTimeoutMilli;
    this.openslNRecQueueBuffers = builder.openslNRecQueueBuffers;
    this.openslLargeNRecQueueBuffers = builder.openslLargeNRecQueueBuffers;
    this.outgoingCallTimeoutMilli = builder.outgoingCallTimeoutMilli;
    this.incomingCallTimeoutMilli = builder.incomingCallTimeoutMilli;
    this.disconnectCallTimeoutMilli = builder.disconnectCallTimeoutMilli;
    this.signalDisconnectCallTimeoutMilli = builder.signalDisconnectCallTimeoutMilli;
    this.showCallUiTimeoutMilli = builder.showCallUiTimeoutMilli;
  }

  /**
   * Each call returns a fresh builder, so separate configurations share no builder state.
   */
  public static WebrtcConfigBuilder newBuilder() {
    return new WebrtcConfigBuilder();
  }
}
