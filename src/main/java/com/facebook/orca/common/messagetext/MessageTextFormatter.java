/*
 * Turns a message into display text. It trims the body, replaces or strips a leading shared-link
 * URL, prefixes an italic subject, and adds emoji spans sized to the default text size. It also
 * builds a "sent from" location string by comparing the sender's location with the viewer's
 * location, or with the device locale when the viewer's location is missing.
 */
package com.facebook.orca.common.messagetext;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.facebook.R;
import com.facebook.common.util.StringUtils;
import com.facebook.common.util.TextSizeUtil;
import com.facebook.inject.InjectorApi;
import com.facebook.location.GeocodedAddress;
import com.facebook.messages.model.share.Share;
import com.facebook.messages.model.share.ShareMedia;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.emoji.EmojiSpanner;
import com.facebook.orca.share.MessageShareHelper;
import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.inject.Inject;

public final class MessageTextFormatter {
   private final Resources resources;
   private final MessageShareHelper shareHelper;
   private final EmojiSpanner emojiSpanner;

   private static MessageTextFormatter create(InjectorApi injector) {
      return new MessageTextFormatter(injector.getInstance(Resources.class), MessageShareHelper.getInstance(), EmojiSpanner.getInstance(injector));
   }

   public static MessageTextFormatter getInstance(InjectorApi injector) {
      return create(injector);
   }

   @Inject
   public MessageTextFormatter(Resources resources, MessageShareHelper shareHelper, EmojiSpanner emojiSpanner) {
      this.resources = resources;
      this.shareHelper = shareHelper;
      this.emojiSpanner = emojiSpanner;
   }

   public final Spanned format(Message message) {
      return this.formatMessage(message);
   }

   private Spanned formatMessage(Message message) {
      // A null body becomes an empty string before any share handling.
      String text = Strings.nullToEmpty(message.getText()).trim();
      String text2 = this.resolveShareText(text, message);
      Editable messageSpanned;
      if(!StringUtils.isNullOrEmpty(message.getSubject())) {
         String subjectText = Strings.nullToEmpty(message.getSubject()).trim();
         String format = this.resources.getString(R.string.message_subject, subjectText);
         messageSpanned = new SpannableStringBuilder(Spannable.Factory.getInstance().newSpannable(format));
         messageSpanned.insert(0, "<");
         messageSpanned.append("> ");
         // The span covers only the subject part, which is the formatted string plus the three
         // characters "<", ">" and " ". Being exclusive at the end, it doesn't grow over the body
         // appended after it.
         messageSpanned.setSpan(new StyleSpan(Typeface.ITALIC), 0, messageSpanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         messageSpanned.append(Spannable.Factory.getInstance().newSpannable(text2));
      } else {
         messageSpanned = new SpannableStringBuilder(Spannable.Factory.getInstance().newSpannable(text2));
      }

      int textSize = TextSizeUtil.getDefaultTextSize(this.resources);
      this.emojiSpanner.addEmojiSpans(messageSpanned, textSize);
      return messageSpanned;
   }

   private String resolveShareText(String text, Message message) {
      // Messages without a share are returned with their text unchanged.
      Share share = MessageShareHelper.getShare(message);
      if(share != null) {
         ShareMedia shareFirstMedia = MessageShareHelper.getPrimaryMedia(share);
         if(share.getHref() != null) {
            text = stripUrlPrefix(text, share.getHref());
         }

         String strippedText = text;
         if(shareFirstMedia != null) {
            if(shareFirstMedia.getHref() != null) {
               // The media URL is stripped from what remains after the share URL has been removed.
               strippedText = stripUrlPrefix(text, shareFirstMedia.getHref());
            }
         }

         text = strippedText;
         // Nothing left but the shared link: describe the attachment instead
         if(StringUtils.isNullOrEmpty(strippedText)) {
            if(shareFirstMedia != null) {
               if("photo".equals(shareFirstMedia.getType())) {
                  text = this.resources.getString(R.string.share_attachment_shared_a_photo);
               } else if("video".equals(shareFirstMedia.getType())) {
                  text = this.resources.getString(R.string.share_attachment_shared_a_video);
               } else {
                  text = this.resources.getString(R.string.share_attachment_shared_a_link);
               }
            } else {
               text = this.resources.getString(R.string.share_attachment_shared_a_link);
            }
         }
      }

      return text;
   }

   // Removes a leading share URL, also when the text uses the other of http and https
   private static String stripUrlPrefix(String text, String shareUrl) {
      String substr = text;
      if(shareUrl != null) {
         // An exact match removes only the URL and trims. A scheme-swapped match goes through
         // trimAfterUrl, which also drops any characters right after the URL up to the next
         // whitespace. URLs in other schemes leave the text unchanged.
         if(text.startsWith(shareUrl)) {
            substr = text.substring(shareUrl.length()).trim();
         } else {
            Uri uri = Uri.parse(shareUrl);
            boolean isHttp = "http".equals(uri.getScheme());
            String prefix = null;
            if(isHttp) {
               prefix = uri.buildUpon().scheme("https").build().toString();
               if(text.startsWith(prefix)) {
                  substr = trimAfterUrl(text, prefix);
               }
            } else {
               if("https".equals(uri.getScheme())) {
                  prefix = uri.buildUpon().scheme("http").build().toString();
               }

               if(prefix != null) {
                  if(text.startsWith(prefix)) {
                     substr = trimAfterUrl(text, prefix);
                  }
               }
            }
         }
      }

      return substr;
   }

   private static String trimAfterUrl(String text, String prefix) {
      String substr = text.substring(prefix.length());

      int i;
      for(i = 0; i < substr.length() && !Character.isWhitespace(substr.charAt(i)); ++i) {
         ;
      }

      return i == substr.length()?"":substr.substring(i).trim();
   }

   public final String formatSentBy(@Nullable GeocodedAddress location, @Nullable GeocodedAddress viewerLocation) {
      Object string = null;
      // Returns null when there is no location or its city is empty.
      if(location != null && !StringUtils.isNullOrEmpty(location.getCity())) {
         String[] parts;
         if(viewerLocation != null) {
            parts = compareLocationParts(viewerLocation, location);
         } else {
            String country;
            // Without a viewer location, the device locale's country stands in for the viewer, but
            // only when the locale has a non-empty ISO 3 country.
            if(!StringUtils.isNullOrEmpty(Locale.getDefault().getISO3Country())) {
               country = Locale.getDefault().getCountry();
               parts = splitLocationWithRegion(country, location);
            } else {
               parts = splitLocation(location);
            }
         }

         // An empty second part selects the one-part string resource.
         if(StringUtils.isNullOrEmpty(parts[1])) {
            string = this.resources.getString(R.string.message_sent_x, parts[0]);
         } else {
            string = this.resources.getString(R.string.message_sent_x_y, parts[0], parts[1]);
         }
      }

      return (String)string;
   }

   private static String[] splitLocationWithRegion(String localRegion, GeocodedAddress location) {
      String[] parts = splitLocation(location);
      // Within the locale's own country the country name is dropped: a US or CA address shows its
      // state, and any other address shows only the city.
      if(Objects.equal(localRegion, location.getCountryCode())) {
         parts[1] = getStateIfUsOrCa(location);
      }

      return parts;
   }

   private static String[] compareLocationParts(GeocodedAddress viewerLocation, GeocodedAddress location) {
      String[] parts = splitLocation(location);
      if(Objects.equal(viewerLocation.getCountryCode(), location.getCountryCode())) {
         parts[1] = getStateIfUsOrCa(location);
         // Example: in the same country and the same city "Springfield" with neighborhood
         // "Downtown", the parts become "Downtown" and "Springfield". With neighborhood "Downtown
         // Springfield" the city is not repeated, and the second part is null.
         if(Objects.equal(viewerLocation.getCity(), location.getCity())) {
            parts[1] = null;
            if(!StringUtils.isNullOrEmpty(location.getNeighborhood())) {
               parts[0] = location.getNeighborhood();
               parts[1] = location.getCity();
               if(parts[0].contains(parts[1])) {
                  parts[1] = null;
               }
            }
         }
      }

      return parts;
   }

   private static String[] splitLocation(GeocodedAddress location) {
      return new String[]{location.getCity(), location.getCountry()};
   }

   private static String getStateIfUsOrCa(GeocodedAddress location) {
      // Gives the region only for country codes "CA" and "US", and null for every other code.
      return !Objects.equal(location.getCountryCode(), "CA") && !Objects.equal(location.getCountryCode(), "US")?null:location.getRegion();
   }
}
