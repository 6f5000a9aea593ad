/*
 * Plain mutable holder for a layout pass: each of the five fields has a getter and a setter, and
 * copyFrom takes all five from another instance at once.
 */
package com.facebook.reflex.view.list;

/** What a list layout pass reads: scroll top, velocity, horizontal padding, transcript mode. */
public class LayoutParams {
  /**
   * Kept as a float so fractional scroller positions survive; getScrollTop truncates toward zero,
   * so 12.7 reads as 12 and -0.5 as 0.
   */
  private float scrollTop;
  private float velocity;
  private int paddingLeft;
  private int paddingRight;
  /**
   * An AbsListView transcript mode, 0 (TRANSCRIPT_MODE_DISABLED) until set.
   */
  private int transcriptMode;

  public int getScrollTop() {
    return (int) scrollTop;
  }

  public void setScrollTop(float scrollTop) {
    this.scrollTop = scrollTop;
  }

  public float getVelocity() {
    return velocity;
  }

  public void setVelocity(float velocity) {
    this.velocity = velocity;
  }

  public int getPaddingLeft() {
    return paddingLeft;
  }

  public void setPaddingLeft(int paddingLeft) {
    this.paddingLeft = paddingLeft;
  }

  public int getPaddingRight() {
    return paddingRight;
  }

  public void setPaddingRight(int paddingRight) {
    this.paddingRight = paddingRight;
  }

  public int getTranscriptMode() {
    return transcriptMode;
  }

  public void setTranscriptMode(int transcriptMode) {
    this.transcriptMode = transcriptMode;
  }

  /**
   * Copies the raw fields, so a fractional scroll top is kept and not truncated.
   */
  public void copyFrom(LayoutParams other) {
    scrollTop = other.scrollTop;
    velocity = other.velocity;
    paddingLeft = other.paddingLeft;
    paddingRight = other.paddingRight;
    transcriptMode = other.transcriptMode;
  }
}
