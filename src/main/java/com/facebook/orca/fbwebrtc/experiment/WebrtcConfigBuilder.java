/*
 * Mutable, chainable holder for every WebRTC experiment setting, turned into a WebrtcConfiguration
 * by build. WebrtcExperimentConfigProvider fills it one setter at a time from experiment
 * parameters. Each field's initial value matches the default that provider passes when a parameter
 * is absent, so an unset field and a missing parameter give the same result. Fields are
 * package-private, so same-package code such as the configuration constructor can read them
 * directly.
 */
package com.facebook.orca.fbwebrtc.experiment;

public final class WebrtcConfigBuilder {
  /**
   * The three entry-point flags start false, and the provider also defaults them to false.
   */
  boolean enableVoipButtonEntry = false;
  boolean enableVoipButtonFb4aEntry = false;
  boolean enableChatHeadEntry = false;
  /**
   * Both MQTT acknowledgement timeouts start at 20, and the name marks the unit as seconds, unlike
   * the millisecond fields below.
   */
  int mqttConnectAckTimeoutSec =
      20;
  int mqttPubAckTimeoutSec =
      20;
  /**
   * Starts true, so when the parameter is missing the backup stays disabled rather than enabled.
   */
  boolean disableGraphqlSignalingBackup =
      true;
  int webrtcAckTimeoutMilli =
      7500;
  /**
   * Both start at 0, which is also the provider's default for a missing parameter.
   */
  int webrtcIceResendIntervalMilli =
      0;
  int webrtcNumberRetriesOnError =
      0;
  /**
   * Both survey fields start at -1. That is the same value getDoubleParam returns when the ratio
   * parameter is missing, so the builder default and the parsing fallback agree.
   */
  int surveyFeedbackRatingGate =
      -1;
  double surveyFeedbackRatingRatio =
      -1.0;
  int turnReaderConnectTimeoutMilli =
      20000;
  int turnReaderReadTimeoutMilli =
      20000;
  /**
   * Recording-queue buffer counts: 8 in the normal case and 24 in the large variant.
   */
  int openslNRecQueueBuffers =
      8;
  int openslLargeNRecQueueBuffers =
      24;
  /**
   * Call-phase timeouts in milliseconds: outgoing 30000, incoming 45000, disconnect 15000,
   * signalling disconnect 25000, call UI 6000.
   */
  int outgoingCallTimeoutMilli =
      30000;
  int incomingCallTimeoutMilli =
      45000;
  int disconnectCallTimeoutMilli =
      15000;
  int signalDisconnectCallTimeoutMilli =
      25000;
  int showCallUiTimeoutMilli =
      6000;

  /**
   * Every setter stores its argument without range checks, so negatives or zero are kept as given,
   * and returns this so calls can be chained.
   */
  public final WebrtcConfigBuilder setEnableVoipButtonEntry(boolean enableVoipButtonEntry) {
    this.enableVoipButtonEntry = enableVoipButtonEntry;
    return this;
  }
  public final WebrtcConfigBuilder setEnableVoipButtonFb4aEntry(boolean enableVoipButtonFb4aEntry) {
    this.enableVoipButtonFb4aEntry = enableVoipButtonFb4aEntry;
    return this;
  }
  public final WebrtcConfigBuilder setEnableChatHeadEntry(boolean enableChatHeadEntry) {
    this.enableChatHeadEntry = enableChatHeadEntry;
    return this;
  }
  public final WebrtcConfigBuilder setMqttConnectAckTimeoutSec(int mqttConnectAckTimeoutSec) {
    this.mqttConnectAckTimeoutSec = mqttConnectAckTimeoutSec;
    return this;
  }
  public final WebrtcConfigBuilder setMqttPubAckTimeoutSec(int mqttPubAckTimeoutSec) {
    this.mqttPubAckTimeoutSec = mqttPubAckTimeoutSec;
    return this;
  }
  public final WebrtcConfigBuilder setDisableGraphqlSignalingBackup(
      boolean disableGraphqlSignalingBackup) {
    this.disableGraphqlSignalingBackup = disableGraphqlSignalingBackup;
    return this;
  }
  public final WebrtcConfigBuilder setWebrtcAckTimeoutMilli(int webrtcAckTimeoutMilli) {
    this.webrtcAckTimeoutMilli = webrtcAckTimeoutMilli;
    return this;
  }
  public final WebrtcConfigBuilder setWebrtcIceResendIntervalMilli(
      int webrtcIceResendIntervalMilli) {
    this.webrtcIceResendIntervalMilli = webrtcIceResendIntervalMilli;
    return this;
  }
  public final WebrtcConfigBuilder setWebrtcNumberRetriesOnError(int webrtcNumberRetriesOnError) {
    this.webrtcNumberRetriesOnError = webrtcNumberRetriesOnError;
    return this;
  }

  public final WebrtcConfigBuilder setSurveyFeedbackRatingGate(int surveyFeedbackRatingGate) {
    this.surveyFeedbackRatingGate = surveyFeedbackRatingGate;
    return this;
  }

  public final WebrtcConfigBuilder setSurveyFeedbackRatingRatio(double surveyFeedbackRatingRatio) {
    this.surveyFeedbackRatingRatio = surveyFeedbackRatingRatio;
    return this;
  }

  /** Turn reader connect timeout */
  public final WebrtcConfigBuilder setTurnReaderConnectTimeoutMilli(
      int turnReaderConnectTimeoutMilli) {
    this.turnReaderConnectTimeoutMilli = turnReaderConnectTimeoutMilli;
    return this;
  }

  /** Turn reader read timeout */
  public final WebrtcConfigBuilder setTurnReaderReadTimeoutMilli(int turnReaderReadTimeoutMilli) {
    this.turnReaderReadTimeoutMilli = turnReaderReadTimeoutMilli;
    return this;
  }

  public final WebrtcConfigBuilder setOpenslNRecQueueBuffers(int openslNRecQueueBuffers) {
    this.openslNRecQueueBuffers = openslNRecQueueBuffers;
    return this;
  }

  public final WebrtcConfigBuilder setOpenslLargeNRecQueueBuffers(
      int openslLargeNRecQueueBuffers) {
    this.openslLargeNRecQueueBuffers = openslLargeNRecQueueBuffers;
    return this;
  }

  public final WebrtcConfigBuilder setOutgoingCallTimeoutMilli(int outgoingCallTimeoutMilli) {
    this.outgoingCallTimeoutMilli = outgoingCallTimeoutMilli;
    return this;
  }
  public final WebrtcConfigBuilder setIncomingCallTimeoutMilli(int incomingCallTimeoutMilli) {
    this.incomingCallTimeoutMilli = incomingCallTimeoutMilli;
    return this;
  }
  public final WebrtcConfigBuilder setDisconnectCallTimeoutMilli(int disconnectCallTimeoutMilli) {
    this.disconnectCallTimeoutMilli = disconnectCallTimeoutMilli;
    return this;
  }
  public final WebrtcConfigBuilder setSignalDisconnectCallTimeoutMilli(
      int signalDisconnectCallTimeoutMilli) {
    this.signalDisconnectCallTimeoutMilli = signalDisconnectCallTimeoutMilli;
    return this;
  }
  public final WebrtcConfigBuilder setShowCallUiTimeoutMilli(int showCallUiTimeoutMilli) {
    this.showCallUiTimeoutMilli = showCallUiTimeoutMilli;
    return this;
  }
  /**
   * Passes the builder itself to the configuration's constructor; what is copied from it is
   * decided there.
   */
  public final WebrtcConfiguration build() {
    return new WebrtcConfiguration(this);
  }
}
