package com.facebook.common.propertybag;

/** Something (an activity, say) that holds values for others by key. */
public interface PropertyBag {
  Object get(Object key);

  void put(Object key, Object value);
}
