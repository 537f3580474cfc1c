// Stand-in for React Native's Promise (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);
}
