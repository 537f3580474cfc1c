/*
 * Checks the notifications module against Robolectric's NotificationManager shadow. Each test
 * starts a fresh MainActivity and takes the module from its React context. The tests then either
 * call the module directly or send the push broadcast and run the main looper. Every check reads
 * notification id 1.
 */
package com.garvevan.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garvevan.MainActivity;
import com.garvevan.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
  private MainActivity activity;
  private NotificationsModule module;
  private NotificationManager notificationManager;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    module = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext().getNativeModule(NotificationsModule.class);
    notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Turns the callback-style isAuthorized into a blocking call. The callback completes the future
   * with whatever it receives, and get waits at most ten seconds, so a callback that never fires
   * fails the test with a timeout instead of hanging it.
   */
  private Object isAuthorized() throws Exception {
    CompletableFuture<Object> result = new CompletableFuture<>();
    module.isAuthorized(result::complete);
    return result.get(10, TimeUnit.SECONDS);
  }

  /**
   * Reads id 1 only, so every notification, local or pushed, is expected under that id, each
   * replacing the last.
   */
  private void assertNotificationShows(String title, String text) {
    Notification notification = shadowOf(notificationManager).getNotification(1);
    assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
  }

  @Test
  public void isAuthorizedFollowsTheAppsNotificationSetting() throws Exception {
    assertEquals(true, isAuthorized());
    // The shadow switches the app-wide setting off, so the second answer only changes if the
    // module reads the setting on each call.
    shadowOf(notificationManager).setNotificationsEnabled(false);
    assertEquals(false, isAuthorized());
  }

  @Test
  public void showLocalNotificationPostsItOnPushysChannel() {
    module.showLocalNotification("New video", "Watch it now");

    assertNotificationShows("New video", "Watch it now");
    Notification notification = shadowOf(notificationManager).getNotification(1);
    assertEquals("pushy", notification.getChannelId());
    // The tap target is read from the PendingIntent's saved intent and must open MainActivity.
    assertEquals(MainActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
  }

  @Test
  public void pushShowsItsTitleAndMessageOrTheDefaults() {
    activity.sendBroadcast(new Intent("pushy.me").putExtra("title", "Live").putExtra("message", "Now on"));
    // Robolectric delivers the broadcast on the main looper only when it is idled; without this
    // the assertion would find no notification.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotificationShows("Live", "Now on");

    // An intent with no extras exercises the fallback title and text.
    activity.sendBroadcast(new Intent("pushy.me"));
    shadowOf(Looper.getMainLooper()).idle();
    assertNotificationShows("Garvevan", "");
  }
}
