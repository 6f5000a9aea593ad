/*
 * Collects the fields of a Share through setters that return the builder, so calls can be chained,
 * and hands them to the package-private Share constructor in build.
 */
package com.facebook.messages.model.share;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** Builder with chained setters for {@link Share}; media defaults to an empty list. */
public final class ShareBuilder {
  private String name;
  private String caption;
  private String description;
  private String href;
  /**
   * Starts as an empty list rather than null because build copies it with ImmutableList.copyOf,
   * which throws on a null list.
   */
  private List<ShareMedia> media = ImmutableList.of();

  public ShareBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public ShareBuilder setCaption(String caption) {
    this.caption = caption;
    return this;
  }

  public ShareBuilder setDescription(String description) {
    this.description = description;
    return this;
  }

  public ShareBuilder setHref(String href) {
    this.href = href;
    return this;
  }

  public ShareBuilder setMedia(List<ShareMedia> media) {
    this.media = media;
    return this;
  }

  /**
   * Copies media, so later changes to the list passed to setMedia do not reach the built Share,
   * and the builder can build again.
   */
  public Share build() {
    return new Share(name, caption, description, href, ImmutableList.copyOf(media));
  }
}
