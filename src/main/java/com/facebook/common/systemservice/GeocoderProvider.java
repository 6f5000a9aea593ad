/*
 * Creates a new Geocoder on every get, built from the application-level Context rather than from
 * the current scoped one.
 */
package com.facebook.common.systemservice;

import android.content.Context;
import android.location.Geocoder;

import com.facebook.inject.AbstractProvider;

final class GeocoderProvider extends AbstractProvider {

  @Override
  public final Object get() {
    return createGeocoder();
  }

  private Geocoder createGeocoder() {
    Context context = getApplicationInjector().getInstance(Context.class);
    return new Geocoder(context);
  }
}
