// Stand-in for React Native's JavaOnlyArray (the bridge needs a JNI runtime and a JS bundle): an array
// that lives in Java only, as the JS side's values reach native code.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JavaOnlyArray implements ReadableArray {
  private final List<Object> mBackingList;

  private JavaOnlyArray(Object... values) {
    mBackingList = Arrays.asList(values);
  }

  public static JavaOnlyArray of(Object... values) {
    return new JavaOnlyArray(values);
  }

  static Object toJava(Object value) {
    if (value instanceof ReadableMap) {
      return ((ReadableMap) value).toHashMap();
    }
    return value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
  }

  @Override
  public String getString(int index) {
    return (String) mBackingList.get(index);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> list = new ArrayList<>();
    for (Object value : mBackingList) {
      list.add(toJava(value));
    }
    return list;
  }
}
