// Stand-in for React Native's ReactApplicationContext (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}
