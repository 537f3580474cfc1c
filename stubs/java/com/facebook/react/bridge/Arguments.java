// Stand-in for React Native's Arguments (the bridge needs a JNI runtime and a JS bundle): converts as the
// bridge does, numbers to double, maps to Bundle, arrays to ArrayList.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Arguments {
  /**
   * Gives a JavaOnlyMap here, while React Native's createMap gives a map backed by native code.
   */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static ArrayList<Object> toList(ReadableArray readableArray) {
    return toList((List<?>) readableArray.toArrayList());
  }

  public static Bundle toBundle(ReadableMap readableMap) {
    return toBundle(readableMap.toHashMap());
  }

  private static ArrayList<Object> toList(List<?> list) {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : list) {
      result.add(convert(value));
    }
    return result;
  }

  private static Bundle toBundle(Map<?, ?> map) {
    Bundle bundle = new Bundle();
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      Object value = convert(entry.getValue());
      String key = (String) entry.getKey();
      if (value instanceof Bundle) {
        bundle.putBundle(key, (Bundle) value);
      } else if (value instanceof Double) {
        bundle.putDouble(key, (Double) value);
      } else if (value instanceof Boolean) {
        bundle.putBoolean(key, (Boolean) value);
      } else if (value instanceof String || value == null) {
        bundle.putString(key, (String) value);
      } else {
        bundle.putSerializable(key, (Serializable) value);
      }
    }
    return bundle;
  }

  private static Object convert(Object value) {
    if (value instanceof Map) {
      return toBundle((Map<?, ?>) value);
    } else if (value instanceof List) {
      return toList((List<?>) value);
    }
    return value instanceof Number ? ((Number) value).doubleValue() : value;
  }
}
