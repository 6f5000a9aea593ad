/*
 * Holds one server-defined promotion and moves it between components through a Parcel.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * with a 1 or 0 int before each nullable nested object. The nested types write and read themselves
 * the same way. Enums cross by name and are restored with valueOf, and every collection is copied
 * into an immutable Guava collection.
 */
package com.facebook.quickpromotion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * One quick promotion as the server defines it: its texts, image, actions, social context, flags
 * and the contextual filters that must all pass before it may show. Parcelable, so it travels in
 * the intent and fragment arguments of the promotion screen.
 */
public class QuickPromotionDefinition implements Parcelable {
  /**
   * Android finds this field by name to rebuild a definition from a Parcel. It only delegates to
   * the private constructor.
   */
  public static final Parcelable.Creator<QuickPromotionDefinition> CREATOR =
      new Parcelable.Creator<QuickPromotionDefinition>() {
        @Override
        public QuickPromotionDefinition createFromParcel(Parcel in) {
          return new QuickPromotionDefinition(in);
        }

        @Override
        public QuickPromotionDefinition[] newArray(int size) {
          return new QuickPromotionDefinition[size];
        }
      };

  public final String promotionId;
  public final String title;
  public final String content;
  @Nullable public final ImageParameters imageParams;
  public final Action primaryAction;
  @Nullable public final Action secondaryAction;
  @Nullable public final SocialContext socialContext;
  public final Set<PromotionAttribute> attributes;
  public final List<ContextualFilter> filters;

  /**
   * attributes and filters are copied, so later changes to the caller's set or list do not reach
   * the definition. The Guava copies reject null elements.
   */
  public QuickPromotionDefinition(String promotionId, String title, String content,
      @Nullable ImageParameters imageParams, Action primaryAction, @Nullable Action secondaryAction,
      @Nullable SocialContext socialContext, Set<PromotionAttribute> attributes,
      List<ContextualFilter> filters) {
    this.promotionId = promotionId;
    this.title = title;
    this.content = content;
    this.imageParams = imageParams;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.socialContext = socialContext;
    this.attributes = ImmutableSet.copyOf(attributes);
    this.filters = ImmutableList.copyOf(filters);
  }

  /**
   * Reads fields in the order writeToParcel wrote them. For example, with no image, a secondary
   * action and no social context, the order is: id, title, content, 0, primary action, 1,
   * secondary action, 0, attribute names, filter count, then each filter.
   */
  private QuickPromotionDefinition(Parcel in) {
    promotionId = in.readString();
    title = in.readString();
    content = in.readString();
    // On a 0 flag nothing else of the image is in the parcel, so nothing more is read for it.
    imageParams = in.readInt() != 0 ? new ImageParameters(in) : null;
    primaryAction = new Action(in);
    secondaryAction = in.readInt() != 0 ? new Action(in) : null;
    socialContext = in.readInt() != 0 ? new SocialContext(in) : null;
    List<String> attributeNames = new ArrayList<String>();
    in.readStringList(attributeNames);
    ImmutableSet.Builder<PromotionAttribute> attributeSet = ImmutableSet.builder();
    for (String name : attributeNames) {
      // valueOf throws IllegalArgumentException for a name that this build's enum lacks.
      attributeSet.add(PromotionAttribute.valueOf(name));
    }
    attributes = attributeSet.build();
    // The count is written first so the loop knows how many filters follow; a count of zero gives
    // an empty list.
    int filterCount = in.readInt();
    ImmutableList.Builder<ContextualFilter> filterList = ImmutableList.builder();
    for (int i = 0; i < filterCount; i++) {
      filterList.add(new ContextualFilter(in));
    }
    filters = filterList.build();
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are set.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(promotionId);
    out.writeString(title);
    out.writeString(content);
    // The flag is the reader's only way to tell an absent image from a present one.
    out.writeInt(imageParams != null ? 1 : 0);
    if (imageParams != null) {
      imageParams.writeTo(out);
    }
    // The primary action has no flag and is written unconditionally, so it must be non-null here.
    primaryAction.writeTo(out);
    out.writeInt(secondaryAction != null ? 1 : 0);
    if (secondaryAction != null) {
      secondaryAction.writeTo(out);
    }
    out.writeInt(socialContext != null ? 1 : 0);
    if (socialContext != null) {
      socialContext.writeTo(out);
    }
    List<String> attributeNames = new ArrayList<String>();
    for (PromotionAttribute attribute : attributes) {
      attributeNames.add(attribute.name());
    }
    // Attributes are written as their enum names, in the set's iteration order.
    out.writeStringList(attributeNames);
    out.writeInt(filters.size());
    for (ContextualFilter filter : filters) {
      filter.writeTo(out);
    }
  }

  /** The promotion image: its uri, size in pixels at the given scale (density), and its name. */
  public static class ImageParameters {
    public final String uri;
    public final int width;
    public final int height;
    public final float scale;
    /**
     * May be null; Parcel's writeString and readString carry a null string through unchanged.
     */
    @Nullable public final String name;

    public ImageParameters(String uri, int width, int height, float scale, @Nullable String name) {
      this.uri = uri;
      this.width = width;
      this.height = height;
      this.scale = scale;
      this.name = name;
    }

    ImageParameters(Parcel in) {
      this(in.readString(), in.readInt(), in.readInt(), in.readFloat(), in.readString());
    }

    void writeTo(Parcel out) {
      out.writeString(uri);
      out.writeInt(width);
      out.writeInt(height);
      out.writeFloat(scale);
      out.writeString(name);
    }
  }

  /** A button: its title and the url it opens (none: the action only closes the promotion). */
  public static class Action {
    public final String title;
    /**
     * A null url is written as null and read back as null, which means the action only closes the
     * promotion.
     */
    @Nullable public final String url;

    public Action(String title, @Nullable String url) {
      this.title = title;
      this.url = url;
    }

    Action(Parcel in) {
      this(in.readString(), in.readString());
    }

    void writeTo(Parcel out) {
      out.writeString(title);
      out.writeString(url);
    }
  }

  /** The friends shown with the promotion and the text beside their faces. */
  public static class SocialContext {
    public final List<String> friendIds;
    public final String text;

    public SocialContext(List<String> friendIds, String text) {
      // friendIds is copied into an immutable list, so the caller's list can change without
      // affecting this context.
      this.friendIds = ImmutableList.copyOf(friendIds);
      this.text = text;
    }

    SocialContext(Parcel in) {
      List<String> ids = new ArrayList<String>();
      in.readStringList(ids);
      this.friendIds = ImmutableList.copyOf(ids);
      this.text = in.readString();
    }

    void writeTo(Parcel out) {
      out.writeStringList(friendIds);
      out.writeString(text);
    }
  }

  /**
   * One condition on the promotion: the filter type, its value (meaning depends on the type),
   * extra data, and whether a client that does not know the type lets it pass.
   */
  public static class ContextualFilter {
    public final FilterType type;
    /**
     * Null for filters that need no value. DeviceFilter, QeFilter and TimeOfDayFilter throw when
     * it is null.
     */
    @Nullable public final String value;
    public final Map<String, String> extraData;
    public final boolean passIfNotSupported;

    public ContextualFilter(FilterType type, @Nullable String value, Map<String, String> extraData,
        boolean passIfNotSupported) {
      this.type = type;
      this.value = value;
      // ImmutableMap.copyOf rejects null keys and values and keeps the source map's iteration
      // order, which writeTo then follows.
      this.extraData = ImmutableMap.copyOf(extraData);
      this.passIfNotSupported = passIfNotSupported;
    }

    ContextualFilter(Parcel in) {
      // The type crosses as its name; a name missing from FilterType throws
      // IllegalArgumentException.
      this.type = FilterType.valueOf(in.readString());
      this.value = in.readString();
      Map<String, String> extra = new HashMap<String, String>();
      // The count comes first, followed by key and value pairs; a count of zero leaves the extra
      // data empty.
      int count = in.readInt();
      for (int i = 0; i < count; i++) {
        extra.put(in.readString(), in.readString());
      }
      this.extraData = ImmutableMap.copyOf(extra);
      // The boolean crosses as an int. Any nonzero value reads as true, and writeTo writes only 1
      // or 0.
      this.passIfNotSupported = in.readInt() != 0;
    }

    void writeTo(Parcel out) {
      out.writeString(type.name());
      out.writeString(value);
      out.writeInt(extraData.size());
      for (Map.Entry<String, String> entry : extraData.entrySet()) {
        out.writeString(entry.getKey());
        out.writeString(entry.getValue());
      }
      out.writeInt(passIfNotSupported ? 1 : 0);
    }
  }
}
