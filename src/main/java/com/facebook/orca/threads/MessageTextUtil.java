/*
 * Picks a message's display text, using the fallback text whenever StringUtils.isEmpty reports the
 * main text empty.
 */
package com.facebook.orca.threads;

import com.facebook.common.util.StringUtils;
import com.facebook.messages.model.threads.Message;

import javax.inject.Inject;

public final class MessageTextUtil {

  /**
   * Each call creates a new instance; none is shared.
   */
  public static final MessageTextUtil getInstance() {
    return new MessageTextUtil();
  }

  @Inject
  public MessageTextUtil() {}

  public static String getMessageText(Message message) {
    String text = message.getText();
    if (StringUtils.isEmpty(text)) {
      text = message.getFallbackText();
    }
    return text;
  }
}
