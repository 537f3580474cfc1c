// Stand-in for React Native's ReactInstanceManager (the bridge needs a JNI runtime and a JS bundle):
// the host builds the packages' native modules and view managers and hands them the current activity.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext mReactContext;
  private final List<ViewManager> mViewManagers = new ArrayList<>();

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    mReactContext = new ReactApplicationContext(context);
    List<NativeModule> modules = new ArrayList<>();
    for (ReactPackage reactPackage : packages) {
      modules.addAll(reactPackage.createNativeModules(mReactContext));
      mViewManagers.addAll(reactPackage.createViewManagers(mReactContext));
    }
    mReactContext.initializeWithInstance(modules);
  }

  /**
   * Never null in this stub; React Native gives null until the context is created.
   */
  public ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }

  public ViewManager createViewManager(String viewManagerName) {
    for (ViewManager viewManager : mViewManagers) {
      if (viewManager.getName().equals(viewManagerName)) {
        return viewManager;
      }
    }
    return null;
  }

  public void onHostResume(Activity activity) {
    mReactContext.onHostResume(activity);
  }
}
