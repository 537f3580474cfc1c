// Stand-in for React Native's JavaOnlyMap (the bridge needs a JNI runtime and a JS bundle): a map that
// lives in Java only, as the JS side's values reach native code.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> mBackingMap = new HashMap<>();

  public static JavaOnlyMap of(Object... keysAndValues) {
    JavaOnlyMap map = new JavaOnlyMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.mBackingMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  @Override
  public void putInt(String key, int value) {
    // Kept as Integer here; React Native's JavaOnlyMap stores a Double.
    mBackingMap.put(key, value);
  }

  @Override
  public void putString(String key, String value) {
    mBackingMap.put(key, value);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> map = new HashMap<>();
    for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
      map.put(entry.getKey(), JavaOnlyArray.toJava(entry.getValue()));
    }
    return map;
  }
}
