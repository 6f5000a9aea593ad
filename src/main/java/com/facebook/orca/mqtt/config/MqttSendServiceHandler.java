/*
 * Serves only SEND_MESSAGE. It takes the outgoing Message from the operation's bundle, and
 * ApiMethodRunner runs SendMessageMethod, which builds a form POST to the thread's messages path
 * and decodes the reply. The decoded Message is then wrapped in a successful OperationResult.
 * Whatever the runner or checkResponse throws is not caught here and reaches the caller.
 */
package com.facebook.orca.mqtt.config;

import com.facebook.fbservice.service.OperationParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceHandler;
import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiMethodRunner;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.protocol.methods.ThreadJsonDeserializer;
import com.facebook.orca.server.MessagesOperationTypes;
import com.facebook.user.model.UserKey;
import com.google.common.collect.ImmutableMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/**
 * End of the data send queue: sends an outgoing message (SEND_MESSAGE, the {@link Message} under
 * {@link #PARAM_KEY}: thread id, text, offline threading id) to its thread on the server, which
 * pushes it to the other participants, and returns the sent message with its server id and time.
 */
public class MqttSendServiceHandler implements ServiceHandler {
  public static final String PARAM_KEY = "outgoingMessage";

  private final ApiMethodRunner apiMethodRunner;
  /**
   * Read on each operation, not at construction, so the deserializer gets the viewer key current
   * at send time.
   */
  private final Provider<UserKey> viewerKeyProvider;

  public MqttSendServiceHandler(ApiMethodRunner apiMethodRunner, Provider<UserKey> viewerKeyProvider) {
    this.apiMethodRunner = apiMethodRunner;
    this.viewerKeyProvider = viewerKeyProvider;
  }

  @Override
  public OperationResult handleOperation(OperationParams params) throws Exception {
    // Any other operation type is rejected before the bundle is read.
    if (!MessagesOperationTypes.SEND_MESSAGE.equals(params.getType())) {
      throw new IllegalArgumentException("No handler for operation type " + params.getType());
    }
    // When the key is absent, getParcelable returns null, and building the request then throws a
    // NullPointerException.
    Message message = params.getBundle().getParcelable(PARAM_KEY);
    return OperationResult.forSuccess(apiMethodRunner.run(
        new SendMessageMethod(new ThreadJsonDeserializer(viewerKeyProvider.get())), message));
  }

  /** POST threads/{id}/messages text= offline_threading_id=: the message as the server stored it. */
  static class SendMessageMethod implements ApiMethod<Message, Message> {
    private final ThreadJsonDeserializer deserializer;

    SendMessageMethod(ThreadJsonDeserializer deserializer) {
      this.deserializer = deserializer;
    }

    @Override
    public ApiRequest getRequest(Message message) {
      List<NameValuePair> form = new ArrayList<>();
      form.add(new BasicNameValuePair("text", message.getText()));
      // The offline threading id is optional; without it the form holds only text.
      if (message.getOfflineThreadingId() != null) {
        form.add(new BasicNameValuePair("offline_threading_id", message.getOfflineThreadingId()));
      }
      // Example: thread id 42 gives a POST named sendMessage to threads/42/messages.
      return ApiRequest.newBuilder().setName("sendMessage").setMethod("POST")
          .setRelativeUri("threads/" + message.getThreadId() + "/messages").setParameters(form).build();
    }

    @Override
    public Message getResponse(Message message, ApiResponse response) {
      // The response is checked before any field of its body is read.
      response.checkResponse();
      String senderName = message.getSender() == null ? null : message.getSender().getName();
      // The reply's sender_id is paired with the outgoing message's sender name, e.g. id 7 and
      // name N give the map {7: N}; with no sender or no name the map is empty.
      String senderId = response.getResponseNode().path("sender_id").asText();
      return deserializer.deserializeMessage(response.getResponseNode(),
          senderName == null ? ImmutableMap.<String, String>of() : ImmutableMap.of(senderId, senderName));
    }
  }
}
