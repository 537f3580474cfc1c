/*
 * Gives React Native this app's native pieces: createNativeModules builds the notifications and
 * video modules on the context it is handed, and createViewManagers supplies one manager for
 * Turbolinks views. MainApplication lists this as its only package.
 */
package com.garvevan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.garvevan.notifications.NotificationsModule;
import com.garvevan.turbolinks.TurbolinksViewManager;
import com.garvevan.video.VideoModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GarvevanPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(
            new NotificationsModule(reactContext),
            new VideoModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // A new manager is built on each call.
    return Collections.<ViewManager>singletonList(new TurbolinksViewManager());
  }
}
