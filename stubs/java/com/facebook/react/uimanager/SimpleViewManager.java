// Stand-in for React Native's SimpleViewManager (the bridge needs a JNI runtime and a JS bundle).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {}
