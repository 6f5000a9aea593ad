/*
 * Wraps a reflected field and writes JSON tree values into it. setValue converts a node with the
 * given codec to the field's declared type, reading primitives as their wrapper class, and then
 * sets the result on the target object.
 */
package com.facebook.common.json;

import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

/** A Java field that a JSON value is written into, converted to the field's type. */
public final class FbJsonField {
  private final Field field;

  private FbJsonField(Field field) {
    this.field = field;
    // This lets setValue write private fields as well.
    field.setAccessible(true);
  }

  public static FbJsonField jsonField(Field field) {
    return new FbJsonField(field);
  }

  public void setValue(Object target, JsonNode value, ObjectCodec codec) throws IOException {
    // A missing or JSON null node skips conversion. Otherwise the tree is re-read as tokens and
    // bound to the field's type, generics included, so a List<String> field receives a list of
    // strings.
    Object converted = value == null || value.isNull()
        ? null : codec.readValue(codec.treeAsTokens(value), typeOf(field));
    // A null cannot go into a primitive field, so that field keeps its current value; an int field
    // stays 0 on a JSON null.
    if (converted == null && field.getType().isPrimitive()) {
      return;
    }
    try {
      field.set(target, converted);
    } catch (IllegalAccessException e) {
      // The reflection failure surfaces as an IOException, matching what setValue declares.
      throw new IOException(e);
    }
  }

  private static TypeReference<Object> typeOf(Field field) {
    // Primitive fields are read as their wrapper class, while other fields use the generic type so
    // that type arguments reach the codec.
    final Type type =
        field.getType().isPrimitive() ? wrap(field.getType()) : field.getGenericType();
    // This anonymous TypeReference returns the computed type instead of its own type argument.
    return new TypeReference<Object>() {
      @Override
      public Type getType() {
        return type;
      }
    };
  }

  private static Class<?> wrap(Class<?> type) {
    if (!type.isPrimitive()) {
      return type;
    }
    if (type == boolean.class) {
      return Boolean.class;
    } else if (type == int.class) {
      return Integer.class;
    } else if (type == long.class) {
      return Long.class;
    } else if (type == double.class) {
      return Double.class;
    } else if (type == float.class) {
      return Float.class;
    } else if (type == short.class) {
      return Short.class;
    } else if (type == byte.class) {
      return Byte.class;
    }
    // Fields cannot be void, so the only primitive left here is char.
    return Character.class;
  }
}
