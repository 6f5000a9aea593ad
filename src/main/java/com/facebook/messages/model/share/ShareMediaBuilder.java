/*
 * Gathers the four fields of a ShareMedia through chainable setters and passes them unchanged to
 * the package-private ShareMedia constructor in build.
 */
package com.facebook.messages.model.share;

/** Builder with chained setters for {@link ShareMedia}; unset fields stay null. */
public final class ShareMediaBuilder {
  private String type;
  private String href;
  private String alt;
  private String src;

  public ShareMediaBuilder setType(String type) {
    this.type = type;
    return this;
  }

  public ShareMediaBuilder setHref(String href) {
    this.href = href;
    return this;
  }

  public ShareMediaBuilder setAlt(String alt) {
    this.alt = alt;
    return this;
  }

  public ShareMediaBuilder setSrc(String src) {
    this.src = src;
    return this;
  }

  /**
   * Does no validation, so an item with every field null can be built; each call makes a new
   * instance.
   */
  public ShareMedia build() {
    return new ShareMedia(type, href, alt, src);
  }
}
