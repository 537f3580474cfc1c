// Stand-in for react-native-screens' LifecycleHelper, tied to React Native's screens (not here): plain.
package com.swmansion.rnscreens;

import android.view.View;

import androidx.lifecycle.LifecycleObserver;

public class LifecycleHelper {
  public <T extends View & LifecycleObserver> void register(T view) {}

  public <T extends View & LifecycleObserver> void unregister(T view) {}
}
