package com.facebook.common.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;

/**
 * Deserializes a JSON object into a new instance of the class given to init, field by field:
 * each key is looked up with getField (by default the declared field of that name); keys without
 * a field are skipped. The class needs a no-argument constructor (private is fine).
 */
public abstract class JsonDeserializerBase extends JsonDeserializer<Object> {
  private Class<?> type;

  protected void init(Class<?> type) {
    this.type = type;
  }

  public FbJsonField getField(String fieldName) {
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      try {
        return FbJsonField.jsonField(c.getDeclaredField(fieldName));
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    return null;
  }

  @Override
  public Object deserialize(JsonParser parser, DeserializationContext context)
      throws IOException {
    JsonNode node = parser.readValueAsTree();
    Object result;
    try {
      Constructor<?> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      result = constructor.newInstance();
    } catch (Exception e) {
      throw new IOException("Cannot create " + type.getName(), e);
    }
    Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
    while (fields.hasNext()) {
      Map.Entry<String, JsonNode> entry = fields.next();
      FbJsonField field = getField(entry.getKey());
      if (field != null) {
        field.setValue(result, entry.getValue(), parser.getCodec());
      }
    }
    return result;
  }
}
