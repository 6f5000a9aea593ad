package com.facebook.reflex;

/**
 * Stand-in for the device-only Reflex runtime's widget (not app code): a rectangle the runtime
 * composes on screen. Here it only keeps its position and size in pixels.
 */
public class Widget {
  private int x;
  private int y;
  private int width;
  private int height;

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
