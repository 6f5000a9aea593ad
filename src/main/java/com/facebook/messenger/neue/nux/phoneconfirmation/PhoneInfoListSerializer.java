/*
 * Turns a list of PhoneInfo into a JSON array string and back, using the same four keys in both
 * directions. serialize is static and builds the tree by hand. deserialize needs the injected
 * ObjectMapper to parse the text, then constructs each PhoneInfo directly from its fields.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.common.json.ObjectMapperProvider;
import com.facebook.common.util.JsonNodeUtil;
import com.facebook.common.util.StringUtils;
import com.facebook.inject.InjectorApi;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public final class PhoneInfoListSerializer
{
  private final ObjectMapper objectMapper;
  
  private static PhoneInfoListSerializer createInstance(InjectorApi injector)
  {
    return new PhoneInfoListSerializer(ObjectMapperProvider.getInstance(injector));
  }
  
  public static PhoneInfoListSerializer getInstance(InjectorApi injector)
  {
    return createInstance(injector);
  }
  
  @Inject
  public PhoneInfoListSerializer(ObjectMapper objectMapper)
  {
    this.objectMapper = objectMapper;
  }
  
  /**
   * A null list gives null, and an empty list gives "[]". Each entry becomes one object with the
   * keys deserialize reads. privacy must be non-null, and its toString() must be a name that
   * PhonePrivacy.valueOf accepts, or the round trip breaks.
   */
  public static String serialize(List<PhoneInfo> phoneInfos)
  {
    if (phoneInfos == null) {
      return null;
    }
    JsonNodeFactory arrayFactory = JsonNodeFactory.instance;
    ArrayNode array = new ArrayNode(arrayFactory);
    Iterator iterator = phoneInfos.iterator();
    while (iterator.hasNext())
    {
      PhoneInfo phoneInfo = (PhoneInfo)iterator.next();
      JsonNodeFactory objectFactory = JsonNodeFactory.instance;
      ObjectNode node = new ObjectNode(objectFactory);
      node.put("country_code", phoneInfo.dialingCode);
      node.put("number", phoneInfo.number);
      node.put("is_verified", phoneInfo.isVerified);
      node.put("privacy", phoneInfo.privacy.toString());
      array.add(node);
    }
    return array.toString();
  }
  
  /**
   * Null or empty text gives an empty list rather than an error. Each array element becomes one
   * PhoneInfo, in array order. An unreadable "privacy" string makes PhonePrivacy.valueOf throw.
   */
  public final ImmutableList<PhoneInfo> deserialize(String json) throws IOException
  {
    if (StringUtils.isEmpty(json)) {
      return ImmutableList.of();
    }
    ImmutableList.Builder builder = ImmutableList.builder();
    Iterator iterator = objectMapper.readTree(json).iterator();
    while (iterator.hasNext())
    {
      JsonNode node = (JsonNode)iterator.next();
      PhoneInfo phoneInfo = new PhoneInfo(JsonNodeUtil.getString(node.path("country_code")), JsonNodeUtil.getString(node.path("number")), Boolean.valueOf(JsonNodeUtil.getBoolean(node.path("is_verified"))), PhonePrivacy.valueOf(JsonNodeUtil.getString(node.path("privacy"))));
      builder.add(phoneInfo);
    }
    return builder.build();
  }
}
