package com.facebook.orca.emoji;

/** Emoji the app writes into texts itself. */
public final class Emojis {
  /** Stands for an emoji sticker (the "like" thumbs-up) in thread snippets. */
  public static final String STICKER_EMOJI = "\uD83D\uDC4D";

  private Emojis() {
  }
}
