// Stand-in for React Native's ReactApplication (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
