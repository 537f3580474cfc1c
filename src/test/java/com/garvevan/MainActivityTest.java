/*
 * Boots MainActivity under Robolectric and checks, through the application's React host, two
 * things: the activity became the React context's current activity, and each module and view
 * manager from GarvevanPackage is reachable under its JS-facing name.
 */
package com.garvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.garvevan.notifications.NotificationsModule;
import com.garvevan.video.VideoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: what the README runs to start the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startsAndReachesEachRegisteredPart() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ReactInstanceManager instanceManager =
        ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    ReactContext reactContext = instanceManager.getCurrentReactContext();

    // Holds because ReactActivity's onCreate passes the activity to the instance manager's
    // onHostResume.
    assertSame(activity, reactContext.getCurrentActivity());
    assertEquals("NotificationsManager", reactContext.getNativeModule(NotificationsModule.class).getName());
    assertEquals("VideoModule", reactContext.getNativeModule(VideoModule.class).getName());
    // The manager is looked up by the same string its getName must return, so the two have to
    // match.
    assertEquals("TurbolinksView", instanceManager.createViewManager("TurbolinksView").getName());
  }
}
