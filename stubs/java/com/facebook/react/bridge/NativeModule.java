// Stand-in for React Native's NativeModule (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
