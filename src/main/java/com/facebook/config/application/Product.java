package com.facebook.config.application;

/** The product an app build is. */
public enum Product {
  FB4A,
  MESSENGER
}
