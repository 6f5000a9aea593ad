package com.facebook.user.model;

import java.util.Comparator;

/** Orders square picture URLs by size, smallest first. */
final class PicSquareUrlWithSizeComparator implements Comparator<PicSquareUrlWithSize> {
  @Override
  public int compare(PicSquareUrlWithSize a, PicSquareUrlWithSize b) {
    return Integer.compare(a.size, b.size);
  }
}
