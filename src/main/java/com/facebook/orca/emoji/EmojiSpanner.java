package com.facebook.orca.emoji;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import com.facebook.inject.InjectorApi;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Marks the emoji in a text so they are drawn at the given text size (in pixels): every code point
 * in the emoji and pictograph blocks, with any variation selectors and joined parts after it.
 */
public class EmojiSpanner {
  @Inject
  public EmojiSpanner() {
  }

  public static EmojiSpanner getInstance(InjectorApi injector) {
    return new EmojiSpanner();
  }

  public static Provider<EmojiSpanner> getProvider(InjectorApi injector) {
    return injector.getProvider(EmojiSpanner.class);
  }

  public void addEmojiSpans(Spannable text, int textSize) {
    int i = 0;
    int length = text.length();
    while (i < length) {
      int codePoint = Character.codePointAt(text, i);
      int next = i + Character.charCount(codePoint);
      if (isEmoji(codePoint)) {
        int end = next;
        while (end < length) {
          int following = Character.codePointAt(text, end);
          if (following == 0xFE0F || following == 0x200D || isEmoji(following)
              || (following >= 0x1F3FB && following <= 0x1F3FF)) {
            end += Character.charCount(following);
          } else {
            break;
          }
        }
        text.setSpan(new AbsoluteSizeSpan(textSize), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        next = end;
      }
      i = next;
    }
  }

  static boolean isEmoji(int codePoint) {
    return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF)
        || (codePoint >= 0x2600 && codePoint <= 0x27BF)
        || (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF);
  }
}
