package com.facebook.config.application;

/** The kind of app this build is: its name (as the server knows it) and its product. */
public class FbAppType {
  private final String name;
  private final Product product;

  public FbAppType(String name, Product product) {
    this.name = name;
    this.product = product;
  }

  public String getName() {
    return name;
  }

  public Product getProduct() {
    return product;
  }
}
