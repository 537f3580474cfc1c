/*
 * Checks that PlayerActivity hands its player to PlayerService when the app goes to the
 * background, but only if playInBackground is set. Robolectric's application shadow records binds
 * and unbinds. The main looper is advanced a second after each pause and stop so the process
 * lifecycle callbacks run. Each test reinstalls the process lifecycle initializer, opens one video
 * and then walks the activity through background, foreground and destruction.
 */
package com.garvevan.video.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.react.bridge.JavaOnlyMap;
import com.garvevan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlaybackTest {
  private Application app;
  private ActivityController<PlayerActivity> controller;

  @Before
  public void setUp() throws Exception {
    // Each test is a new process: the provider installs again.
    ReflectionHelpers.setStaticField(Class.forName("androidx.lifecycle.LifecycleDispatcher"), "sInitialized", new AtomicBoolean());
    // Installs the process lifecycle observer again after the flag reset above lets it run.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    app = RuntimeEnvironment.getApplication();
  }

  /**
   * Launches one video with no preview, with playInBackground set as given.
   */
  private void open(boolean inBackground) {
    controller = PlayerLauncher.playVideo(JavaOnlyMap.of("playInBackground", inBackground),
        PlayerLauncher.video("https://example.com/1.m3u8", 1, null));
  }

  private void background() {
    controller.pause().stop();
    // The process lifecycle reports a stop only after a delay shorter than a second, so the looper
    // is advanced a full second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  @Test
  public void playsInTheServiceWhileInTheBackground() {
    open(true);
    PlayerService service = Robolectric.setupService(PlayerService.class);
    ComponentName name = new ComponentName(app, PlayerService.class);
    // Robolectric binds nothing by itself; this makes a bind to PlayerService hand back the
    // service's own binder.
    shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));

    background();
    ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
    // The service is expected to hold the very same player object as the activity and to keep it
    // playing.
    assertSame(PlayerLauncher.playerManager(controller.get()).getCurrentPlayer(), service.getPlayer());
    assertTrue(service.getPlayer().getPlayWhenReady());
    Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    assertEquals("playback_channel", notification.getChannelId());
    assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
    assertSame(notification, shadowOf(service).getLastForegroundNotification());
    // The private media session is read by reflection, and its state must show playing.
    assertEquals(PlaybackStateCompat.STATE_PLAYING, ReflectionHelpers.<MediaSessionCompat>getField(service, "mediaSession")
        .getController().getPlaybackState().getState());

    // Returning to the foreground must unbind exactly the connection made on going to the
    // background.
    controller.restart().resume();
    assertEquals(List.of(connection), shadowOf(app).getUnboundServiceConnections());
    background();
    // After a second trip to the background, destroying the activity must leave nothing bound and
    // stop the service.
    controller.destroy();
    assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    assertEquals(name, shadowOf(app).getNextStoppedService().getComponent());
  }

  @Test
  public void bindsNothingWithoutPlayInBackground() {
    // With the option off, going to the background must never bind the service.
    open(false);
    background();
    assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
  }
}
