// Stand-in for React Native's ReadableArray (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  String getString(int index);

  /** Nested maps as HashMap, arrays as ArrayList. */
  ArrayList<Object> toArrayList();
}
