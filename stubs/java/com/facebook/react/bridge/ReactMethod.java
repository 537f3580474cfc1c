// Stand-in for React Native's @ReactMethod (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {}
