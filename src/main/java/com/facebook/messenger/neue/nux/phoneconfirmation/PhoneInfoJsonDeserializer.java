/*
 * Tells the JSON deserializer base which PhoneInfo field each JSON key fills. The static block
 * resolves the fields by reflection once, and getField looks there before falling back to the base
 * class lookup. If any named field is missing, the exception is rethrown unchecked, so the class
 * fails to initialize.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.common.json.FbJsonField;
import com.facebook.common.json.JsonDeserializerBase;
import com.google.common.collect.Maps;
import com.google.common.base.Throwables;

import java.util.Collections;
import java.util.Map;

public class PhoneInfoJsonDeserializer
  extends JsonDeserializerBase
{
  private static final Map<String, FbJsonField> JSON_FIELDS;
  
  static
  {
    try
    {
      Map<String, FbJsonField> fields = Maps.newHashMap();
      fields.put("is_verified", FbJsonField.jsonField(PhoneInfo.class.getDeclaredField("isVerified")));
      fields.put("privacy", FbJsonField.jsonField(PhoneInfo.class.getDeclaredField("privacy")));
      fields.put("number", FbJsonField.jsonField(PhoneInfo.class.getDeclaredField("number")));
      // Here the JSON key and the Java field name differ: "country_code" fills dialingCode.
      fields.put("country_code", FbJsonField.jsonField(PhoneInfo.class.getDeclaredField("dialingCode")));
      JSON_FIELDS = Collections.unmodifiableMap(fields);
    }
    catch (Exception exception)
    {
      throw Throwables.propagate(exception);
    }
  }
  
  public PhoneInfoJsonDeserializer()
  {
    init(PhoneInfo.class);
  }
  
  /**
   * Any name absent from the map is left to the base class to resolve.
   */
  @Override
  public final FbJsonField getField(String fieldName)
  {
    FbJsonField field = JSON_FIELDS.get(fieldName);
    if (field == null) {
      field = super.getField(fieldName);
    }
    return field;
  }
}
