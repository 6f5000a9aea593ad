package com.facebook.orca.stickers;

import com.facebook.messages.model.threads.Message;

/**
 * Tells which messages are stickers. A message's model here carries no sticker attachment (the
 * local server offers no stickers), so no message is taken for a sticker.
 */
public class StickerManager {
  private static final StickerManager INSTANCE = new StickerManager();

  public static StickerManager getInstance() {
    return INSTANCE;
  }

  public boolean isSticker(Message message) {
    return false;
  }

  /** True for a sticker that stands for an emoji (shown as {@code Emojis.STICKER_EMOJI}); none here either. */
  public boolean isEmojiSticker(Message message) {
    return false;
  }
}
