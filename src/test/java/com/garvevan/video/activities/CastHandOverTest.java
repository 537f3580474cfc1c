/*
 * Checks the hand-over of playback between the local ExoPlayer and a CastPlayer when a cast
 * session starts and ends on a recreated PlayerActivity. The preview images are real PNG files
 * whose sizes tell them apart. The AsyncTasks that load them wait on a paused executor until
 * assertPreview runs them and idles the main looper. The session is always ended before the
 * activity is destroyed in tearDown.
 */
package com.garvevan.video.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.garvevan.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CastHandOverTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Holds the preview loads until assertPreview runs them, so they finish at a known point.
   */
  private final PausedExecutorService executor = new PausedExecutorService();
  private ActivityController<PlayerActivity> controller;
  private SessionManager sessions;

  @After
  public void tearDown() {
    sessions.endCurrentSession(false);
    controller.destroy();
    executor.shutdown();
  }

  /**
   * Writes a blank PNG of the given size to a temporary file and returns its file URI.
   */
  private String png(int width, int height) throws Exception {
    File file = folder.newFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file.toURI().toString();
  }

  private int visibility(int id) {
    return controller.get().findViewById(id).getVisibility();
  }

  private void assertPreview(int width, int height) {
    // Runs the queued loads, then idles the main looper so their results reach the ImageView.
    executor.runAll();
    ShadowLooper.idleMainLooper();
    ImageView preview = controller.get().findViewById(R.id.cast_preview);
    Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
    assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
  }

  @Test
  public void castSessionTakesPlaybackAndGivesItBack() throws Exception {
    // Must come before the activity starts, so its first preview task already goes to the paused
    // executor.
    ShadowPausedAsyncTask.overrideExecutor(executor);
    String[] previews = {png(2, 3), png(4, 5)};
    controller = PlayerLauncher.playVideo(new JavaOnlyMap(),
        PlayerLauncher.video("https://example.com/1.m3u8", 1, previews[0]),
        PlayerLauncher.video("https://example.com/2.m3u8", 2, previews[1]));
    // Kept to show that the activity destroyed by recreate no longer reacts to the cast session.
    PlayerActivity beforeRotation = controller.get();
    controller.recreate();
    PlayerManager manager = PlayerLauncher.playerManager(controller.get());
    sessions = CastContext.getSharedInstance(controller.get()).getSessionManager();
    // The route button starts hidden and shows once a session exists.
    assertEquals(GONE, visibility(R.id.media_route_button));
    // Moves to the second video at 5000 ms, so the hand-over can be checked to keep the window and
    // position.
    manager.getCurrentPlayer().seekTo(1, 5000);

    sessions.startSession(new Intent());
    assertEquals(VISIBLE, visibility(R.id.media_route_button));
    assertEquals(GONE, beforeRotation.findViewById(R.id.media_route_button).getVisibility());
    assertTrue(manager.getCurrentPlayer() instanceof CastPlayer);
    assertEquals(1, manager.getCurrentPlayer().getCurrentWindowIndex());
    assertEquals(5000, manager.getCurrentPlayer().getCurrentPosition());
    RemoteMediaClient client = sessions.getCurrentCastSession().getRemoteMediaClient();
    // The whole queue goes to the receiver, both videos in order, each with its title and preview
    // URL.
    assertEquals(2, client.getMediaQueue().getItemCount());
    for (int i = 0; i < 2; i++) {
      MediaMetadata metadata = client.getMediaQueue().getItemAtIndex(i).getMedia().getMetadata();
      assertEquals("Video " + (i + 1), metadata.getString(MediaMetadata.KEY_TITLE));
      assertEquals(previews[i], metadata.getImages().get(0).getUrl().toString());
    }
    assertEquals(GONE, visibility(R.id.video_view));
    assertEquals(VISIBLE, visibility(R.id.cast_control_view));
    assertEquals(VISIBLE, visibility(R.id.cast_preview));
    // The preview follows the current item: 4x5 for the second video, then 2x3 after jumping back
    // to the first.
    assertPreview(4, 5);

    client.queueJumpToItem(client.getMediaQueue().getItemAtIndex(0).getItemId(), null);
    assertPreview(2, 3);

    // Ending the session returns to an ExoPlayer at the window the receiver was on, which is index
    // 0 after the jump.
    sessions.endCurrentSession(false);
    assertTrue(manager.getCurrentPlayer() instanceof SimpleExoPlayer);
    assertEquals(0, manager.getCurrentPlayer().getCurrentWindowIndex());
    assertEquals(VISIBLE, visibility(R.id.video_view));
    assertEquals(GONE, visibility(R.id.cast_preview));
  }
}
