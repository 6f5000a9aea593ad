package com.facebook.location;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * A place turned into address parts: neighborhood, city, region (state or province), country name
 * and its two-letter code (such as "US"). Any part may be unknown (null).
 */
@Immutable
public final class GeocodedAddress {
  private final String neighborhood;
  private final String city;
  private final String region;
  private final String country;
  private final String countryCode;

  public GeocodedAddress(@Nullable String neighborhood, @Nullable String city,
      @Nullable String region, @Nullable String country, @Nullable String countryCode) {
    this.neighborhood = neighborhood;
    this.city = city;
    this.region = region;
    this.country = country;
    this.countryCode = countryCode;
  }

  @Nullable
  public String getNeighborhood() {
    return neighborhood;
  }

  @Nullable
  public String getCity() {
    return city;
  }

  @Nullable
  public String getRegion() {
    return region;
  }

  @Nullable
  public String getCountry() {
    return country;
  }

  @Nullable
  public String getCountryCode() {
    return countryCode;
  }
}
