// Stand-in for React Native's ReactContext (the bridge needs a JNI runtime and a JS bundle): holds the
// native modules and the current activity; its JS side keeps each call made on a JavaScript module.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactContext extends ContextWrapper {
  private final ReactContext mShared;
  private final List<NativeModule> mNativeModules = new ArrayList<>();
  private final List<Object[]> mJSCalls = new ArrayList<>();
  private Activity mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
    mShared = this;
  }

  protected ReactContext(Context base, ReactContext shared) {
    super(base);
    mShared = shared;
  }

  public void initializeWithInstance(List<NativeModule> nativeModules) {
    mShared.mNativeModules.addAll(nativeModules);
  }

  public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
    for (NativeModule module : mShared.mNativeModules) {
      if (nativeModuleInterface.isInstance(module)) {
        return nativeModuleInterface.cast(module);
      }
    }
    return null;
  }

  public void onHostResume(Activity activity) {
    mShared.mCurrentActivity = activity;
  }

  public Activity getCurrentActivity() {
    return mShared.mCurrentActivity;
  }

  /**
   * Calls reach no JavaScript in this stub, unlike React Native: each is only recorded and returns
   * null.
   */
  public <T> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          List<Object> call = new ArrayList<>();
          call.add(method.getName());
          call.addAll(Arrays.asList(args));
          mShared.mJSCalls.add(call.toArray());
          return null;
        }));
  }

  /** The JS side: each call as {method name, arguments...}, oldest first. */
  public List<Object[]> getJSCalls() {
    return mShared.mJSCalls;
  }
}
