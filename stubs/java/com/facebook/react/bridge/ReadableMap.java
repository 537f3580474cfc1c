// Stand-in for React Native's ReadableMap (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  /** Nested maps as HashMap, arrays as ArrayList. */
  HashMap<String, Object> toHashMap();
}
