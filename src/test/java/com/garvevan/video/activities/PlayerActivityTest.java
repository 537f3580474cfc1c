/*
 * Checks PlayerActivity as opened through VideoModule. The tests cover how each video becomes a
 * media source, track selection for subtitles, pause and resume across lifecycle changes and
 * recreation, and the data handed to Mux stats. Most tests share setUp's two videos: a remote
 * stream without subtitles and a local file with two. Private fields are read by reflection
 * through playerManager.
 */
package com.garvevan.video.activities;

import static com.garvevan.video.activities.PlayerLauncher.playVideo;
import static com.garvevan.video.activities.PlayerLauncher.playerManager;
import static com.garvevan.video.activities.PlayerLauncher.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.garvevan.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.mux.stats.sdk.muxstats.MuxStatsExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
  private static final String REMOTE = "https://cdn.example.com/1/index.m3u8";
  private static final String LOCAL = "file:///videos/2.mp4";

  private ActivityController<PlayerActivity> controller;

  @Before
  public void setUp() {
    // The second video carries English and French subtitles, in that order.
    controller = playVideo(JavaOnlyMap.of(), video(REMOTE, 1, null), video(LOCAL, 2, null, "en", "fr"));
  }

  private Player player() {
    return playerManager(controller.get()).getCurrentPlayer();
  }

  @Test
  public void playVideoOpensThePlayerWithOneSourceAVideoAndClosesOnClose() {
    // The private concatenated source has one child per video, in the order given.
    ConcatenatingMediaSource sources = ReflectionHelpers.getField(playerManager(controller.get()), "playerMediaSource");
    assertEquals(Uri.parse(REMOTE), ((HlsMediaSource) sources.getMediaSource(0)).uri);
    // A subtitled video becomes a merging source with the video first and then one subtitle source
    // per locale, so index 2 is the second locale, French.
    MergingMediaSource local = (MergingMediaSource) sources.getMediaSource(1);
    assertEquals(Uri.parse(LOCAL), ((ExtractorMediaSource) local.mediaSources[0]).uri);
    assertEquals(Uri.parse("file:///subtitles/fr.vtt"), ((SingleSampleMediaSource) local.mediaSources[2]).uri);
    assertEquals("fr", ((SingleSampleMediaSource) local.mediaSources[2]).format.language);

    assertEquals(0, player().getCurrentWindowIndex());
    // Playback starts at once: buffering, with playWhenReady set.
    assertEquals(Player.STATE_BUFFERING, player().getPlaybackState());
    assertTrue(player().getPlayWhenReady());

    controller.get().findViewById(R.id.exo_close).performClick();
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void trackButtonShowsOnlyForSubtitledVideosAndPicksOne() {
    View trackButton = controller.get().findViewById(R.id.exo_track_select);
    // Hidden on the first video, which has no subtitles.
    assertEquals(View.GONE, trackButton.getVisibility());

    player().seekTo(1, 0);
    assertEquals(View.VISIBLE, trackButton.getVisibility());
    trackButton.performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals("Select track", shadowOf(dialog).getTitle().toString());
    assertArrayEquals(new CharSequence[] {"en", "fr"}, shadowOf(dialog).getItems());
    // Picking item 1, French, must leave a selection override for group 1 on the text renderer,
    // whose index the button keeps as its tag.
    shadowOf(dialog).clickOnItem(1);

    DefaultTrackSelector trackSelector = ReflectionHelpers.getField(controller.get(), "trackSelector");
    int textRenderer = (Integer) trackButton.getTag();
    assertEquals(1, trackSelector.getParameters().getSelectionOverride(textRenderer,
        trackSelector.getCurrentMappedTrackInfo().getTrackGroups(textRenderer)).groupIndex);
  }

  @Test
  public void leavingPausesComingBackResumesAndRecreationKeepsTheVideo() {
    // An activity pause stops playback and a resume restarts it.
    player().seekTo(1, 4000);
    controller.pause();
    assertFalse(player().getPlayWhenReady());
    controller.resume();
    assertTrue(player().getPlayWhenReady());

    // A pause made by the user must survive an activity pause and resume.
    player().setPlayWhenReady(false);
    controller.pause().resume();
    assertFalse(player().getPlayWhenReady());

    // Recreation keeps the window, position and paused state.
    controller.recreate();
    assertEquals(1, player().getCurrentWindowIndex());
    assertEquals(4000, player().getCurrentPosition());
    assertFalse(player().getPlayWhenReady());
  }

  @Test
  public void muxGetsThePlayerDataAndEachVideosData() {
    // Option keys map onto Mux's player data: environment_key to the environment key, user_id to
    // the viewer id and content_id to the sub-property id.
    controller = playVideo(JavaOnlyMap.of("muxPlayerData",
        JavaOnlyMap.of("environment_key", "env-key", "user_id", "user-9", "content_id", "channel-3")),
        video(REMOTE, 1, null), video(LOCAL, 2, null));
    MuxStatsExoPlayer mux = ReflectionHelpers.getField(playerManager(controller.get()), "muxStatsExoPlayer");
    assertEquals("env-key", mux.getCustomerPlayerData().getEnvironmentKey());
    assertEquals("user-9", mux.getCustomerPlayerData().getViewerUserId());
    assertEquals("channel-3", mux.getCustomerPlayerData().getSubPropertyId());
    assertEquals("Video 1", mux.getCustomerVideoData().getVideoTitle());
    assertEquals("1", mux.getCustomerVideoData().getVideoId());
    // The variant id is the video's content_id, 100 plus id 1, sent as a number and read back as
    // text.
    assertEquals("101", mux.getCustomerVideoData().getVideoVariantId());
    // The stream type follows the current source: HLS for the remote video, other for the local
    // file once playback moves to it.
    assertEquals(C.TYPE_HLS, mux.getStreamType());

    // Moving to the second window must switch the video data Mux reports.
    player().seekTo(1, 0);
    assertEquals("Video 2", mux.getCustomerVideoData().getVideoTitle());
    assertEquals(C.TYPE_OTHER, mux.getStreamType());
  }
}
