/*
 * Exposes two notification calls to JavaScript through the React Native bridge. One asynchronously
 * reports whether the user allows this app's notifications, and the other posts a local
 * notification using the same builder that the push receiver uses.
 */
package com.garvevan.notifications;

import android.os.AsyncTask;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NotificationsModule extends ReactContextBaseJavaModule {
  ReactApplicationContext mContext;

  public NotificationsModule(ReactApplicationContext ctx) {
    super(ctx);
    mContext = ctx;
}

  @ReactMethod
  public void isAuthorized(final Promise promise) {
    // The check runs on the AsyncTask background executor, so the promise is resolved from that
    // thread and not from the bridge call.
    AsyncTask.execute(new Runnable() {
      @Override
      public void run() {
        Boolean notificationsEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        promise.resolve(notificationsEnabled);
      }
    });
  }

  @ReactMethod
  public void showLocalNotification(String title, String message) {
    // The notification shares the fixed id used for push messages, so it replaces any notification
    // from this app that is still shown.
    PushReceiver.showNotification(mContext, title, message);
  }

  @Override
  public String getName() {
    // JavaScript finds this module under this name in NativeModules.
    return "NotificationsManager";
  }
}
