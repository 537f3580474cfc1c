// Stand-in for React Native's RCTEventEmitter (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
  void receiveEvent(int targetTag, String eventName, WritableMap event);
}
