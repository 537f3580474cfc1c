/*
 * Plays a list of video sources either on a local ExoPlayer or on a Cast receiver, and switches
 * between the two when a Cast session appears or goes away. The constructor builds both players, a
 * Cast queue and a concatenated local media source from the same list in the same order, so one
 * item index names the same video on either player. setCurrentPlayer carries the current item,
 * position and play state from the old player to the new one and then stops the old one. Player
 * events drive updateCurrentItemIndex, which tracks the playing item, updates Mux video data and
 * time bar visibility, and tells the registered listener. When Mux player data is supplied, a Mux
 * stats collector watches the local player.
 */
package com.garvevan.video.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.images.WebImage;
import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;
import com.mux.stats.sdk.muxstats.MuxStatsExoPlayer;
import com.garvevan.R;

import java.util.ArrayList;

final class PlayerManager extends Player.DefaultEventListener implements SessionAvailabilityListener {

  /**
   * Player name reported to the Mux stats collector.
   */
  static final String MUX_PLAYER_NAME = "Android";

  private final PlayerView localPlayerView;
  private final PlayerControlView castControlView;
  private final SimpleExoPlayer exoPlayer;
  private final CastPlayer castPlayer;
  private final View timeBar;
  /**
   * Indexed in step with mediaQueue and the children of playerMediaSource, so an item index from
   * either player can look up its source here.
   */
  private ArrayList<PlayerActivity.VideoSource> sources;

  /**
   * Null until init runs; afterwards it is always either exoPlayer or castPlayer.
   */
  private Player currentPlayer;
  private MediaSource playerMediaSource;
  private MediaQueueItem[] mediaQueue;
  private PlayerStateChangedListener playerStateChangedListener;

  /**
   * C.INDEX_UNSET while idle or ended and before playback starts; setCurrentPlayer compares it
   * with the old player's window to decide whether the position can be kept.
   */
  private int currentItemIndex;

  public interface PlayerStateChangedListener {
    void playerChanged(Player currentPlayer);
    void itemIndexChanged(int index);
    void playerStateChanged(boolean playWhenReady, int playbackState);
  }

  private MuxStatsExoPlayer muxStatsExoPlayer;
  public CastContext castContext;

  /**
   * init runs only after the constructor has assigned every field that setCurrentPlayer and
   * setCurrentItem read. No listener is set yet at that point, so the first player selection sends
   * no playerChanged callback.
   */
  public static PlayerManager createPlayerManager(
          PlayerView localPlayerView, PlayerControlView castControlView, Context context,
          CastContext castContext, ArrayList<PlayerActivity.VideoSource> videoSources,
          DefaultTrackSelector trackSelector, CustomerPlayerData muxPlayerData) {
    PlayerManager playerManager = new PlayerManager(localPlayerView, castControlView, context,
            castContext, videoSources, trackSelector, muxPlayerData);
    playerManager.init();
    return playerManager;
  }

  private PlayerManager(PlayerView localPlayerView, PlayerControlView castControlView,
                        Context context, CastContext castContext, ArrayList<PlayerActivity.VideoSource> videoSources,
                        DefaultTrackSelector trackSelector, CustomerPlayerData muxPlayerData) {
    this.localPlayerView = localPlayerView;
    this.castControlView = castControlView;
    sources = videoSources;

    this.timeBar = localPlayerView.findViewById(R.id.position_container);
    // Starting unset means the first valid window index seen by updateCurrentItemIndex always
    // counts as a change.
    currentItemIndex = C.INDEX_UNSET;

    exoPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
        trackSelector, new DefaultLoadControl());
    // Both players report to this same listener, so events from the inactive player also arrive
    // here; updateCurrentItemIndex only reads state from currentPlayer.
    exoPlayer.addListener(this);
    localPlayerView.setPlayer(exoPlayer);

    castPlayer = new CastPlayer(castContext);
    castPlayer.addListener(this);
    // The session callbacks below are what switch playback between the local player and Cast.
    castPlayer.setSessionAvailabilityListener(this);
    castControlView.setPlayer(castPlayer);

    ArrayList<MediaQueueItem> mediaItems = buildMediaQueueItem(videoSources);
    mediaQueue = mediaItems.toArray(new MediaQueueItem[mediaItems.size()]);

    playerMediaSource = buildMediaSource(context, videoSources);

    if(muxPlayerData != null) {
      // Video data is passed as null here and is supplied just below through setMuxVideoData.
      muxStatsExoPlayer = new CustomMuxStatsExoPlayer(context, exoPlayer, MUX_PLAYER_NAME, muxPlayerData, null);

      // The context must be an Activity whenever Mux data is given, or this cast throws.
      Point size = new Point();
      ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);

      muxStatsExoPlayer.setScreenSize(size.x, size.y);
      muxStatsExoPlayer.setPlayerView(localPlayerView);

      // Reports the first source before playback starts; later items are reported as the index
      // changes.
      setMuxVideoData(videoSources.get(0));
    }
  }

  // Mux stats collector with these analytics callbacks left empty.
  class CustomMuxStatsExoPlayer extends MuxStatsExoPlayer {

    public CustomMuxStatsExoPlayer(Context context, ExoPlayer exoPlayer, String playerName,
                                   CustomerPlayerData customerPlayerData, CustomerVideoData customerVideoData) {
      super(context, exoPlayer, playerName, customerPlayerData, customerVideoData);
    }

    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {

    }

    @Override
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {

    }

    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int suppressionReason) {

    }

    @Override
    public void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {

    }

  }

  public void setPlayerStateChangedListener(PlayerStateChangedListener playerStateChangedListener) {
    this.playerStateChangedListener = playerStateChangedListener;
  }

  public Player getCurrentPlayer() {
    return currentPlayer;
  }

  /**
   * Acts on whichever player is current, so the window index refers to the shared queue order.
   */
  public void setCurrentPosition(int windowIndex, long positionMs) {
    currentPlayer.seekTo(windowIndex, positionMs);
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    currentPlayer.setPlayWhenReady(playWhenReady);
  }

  /**
   * The Mux collector is released before the player it watches. The session listener is detached
   * before the Cast player is released, so later session callbacks no longer call
   * setCurrentPlayer.
   */
  public void release() {

    if(muxStatsExoPlayer != null) {
      muxStatsExoPlayer.release();
    }

    currentItemIndex = C.INDEX_UNSET;
    castPlayer.setSessionAvailabilityListener(null);
    castPlayer.release();
    localPlayerView.setPlayer(null);
    exoPlayer.release();

    this.playerStateChangedListener = null;
  }

  // Player.EventListener implementation

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    if(playerStateChangedListener != null) {
      playerStateChangedListener.playerStateChanged(playWhenReady, playbackState);
    }

    // A state change can start or end an item, for example going IDLE to READY, so the tracked
    // index is checked again on every state change.
    updateCurrentItemIndex();
  }

  @Override
  public void onPositionDiscontinuity(int reason) {
    // An automatic move to the next item in the queue changes the window without a state change,
    // so the index is checked here too.
    updateCurrentItemIndex();
  }

  // SessionAvailabilityListener implementation

  @Override
  public void onCastSessionAvailable() {
    setCurrentPlayer(castPlayer);
  }

  @Override
  public void onCastSessionUnavailable() {
    setCurrentPlayer(exoPlayer);
  }

  // Internal methods

  private void init() {
    setCurrentPlayer(castPlayer.isCastSessionAvailable() ? castPlayer : exoPlayer);
  }

  private void updateCurrentItemIndex() {
    if (currentPlayer == null) {
      return;
    }

    // A window index counts only while buffering or ready. IDLE and ENDED map to C.INDEX_UNSET, so
    // the listener receives that value when the queue finishes.
    int playbackState = currentPlayer.getPlaybackState();
    int nextIndex = currentItemIndex;
    if(playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
      nextIndex = currentPlayer.getCurrentWindowIndex();
    } else {
      nextIndex = C.INDEX_UNSET;
    }

    if(nextIndex != currentItemIndex) {
      currentItemIndex = nextIndex;

      // For an unset index, sources.get throws IndexOutOfBoundsException, and the catch then skips
      // the Mux update.
      try {
        setMuxVideoData(sources.get(currentItemIndex));
      } catch (IndexOutOfBoundsException ex) {
        // No source for an unset index.
      }

      // The time bar is hidden for a ready item with unknown duration or for a dynamic window; HLS
      // sources without a fixed end fall into these cases.
      if((playbackState == Player.STATE_READY && currentPlayer.getDuration() == C.TIME_UNSET)
              || currentPlayer.isCurrentWindowDynamic()) {
        timeBar.setVisibility(View.GONE);
      } else {
        timeBar.setVisibility(View.VISIBLE);
      }

      // Fires only on a real change. For example, a move from item 1 to item 2 delivers 2 once,
      // and further READY/BUFFERING events on item 2 deliver nothing.
      if(playerStateChangedListener != null) {
        playerStateChangedListener.itemIndexChanged(currentItemIndex);
      }
    }

  }

  private void setCurrentPlayer(Player currentPlayer) {
    // Repeated session callbacks for the player already in use do nothing, so playback is not
    // restarted.
    if (this.currentPlayer == currentPlayer) {
      return;
    }

    // View management.
    if (currentPlayer == exoPlayer) {
      localPlayerView.setVisibility(View.VISIBLE);
      castControlView.hide();
    } else /* currentPlayer == castPlayer */ {
      localPlayerView.setVisibility(View.GONE);
      castControlView.show();
    }

    // Player state management.
    long playbackPositionMs = C.TIME_UNSET;
    int windowIndex = C.INDEX_UNSET;
    boolean playWhenReady = false;

    Player previousPlayer = this.currentPlayer;
    if (previousPlayer != null) {
      // Save state from the previous player.
      int playbackState = previousPlayer.getPlaybackState();
      // An ended player keeps the defaults, so the new player restarts the queue at item 0 and
      // plays.
      if (playbackState != Player.STATE_ENDED) {
        playbackPositionMs = previousPlayer.getCurrentPosition();
        playWhenReady = previousPlayer.getPlayWhenReady();
        windowIndex = previousPlayer.getCurrentWindowIndex();

        // A position counts only while the old player's window matches the tracked index. For
        // example, window 2 with tracked index 2 keeps the position. If the tracked index is unset
        // because the old player was idle, windowIndex becomes unset and the queue restarts from
        // item 0.
        if (windowIndex != currentItemIndex) {
          playbackPositionMs = C.TIME_UNSET;
          windowIndex = currentItemIndex;
        }
      }
      // Resetting the old player means only one player holds media at a time.
      previousPlayer.stop(true);
    }
    this.currentPlayer = currentPlayer;
    if(playerStateChangedListener != null) {
      playerStateChangedListener.playerChanged(currentPlayer);
    }

    // Media queue management.
    if(windowIndex != C.INDEX_UNSET) {
      //update queue index
      setCurrentItem(windowIndex, playbackPositionMs, playWhenReady);
    } else {
      //start new queue from the first video
      setCurrentItem(0, 0, true);
    }
  }

  /**
   * Cast loads the whole queue starting at itemIndex. The local player prepares the concatenated
   * source again and then seeks. A position of C.TIME_UNSET means the item's default start
   * position.
   */
  private void setCurrentItem(int itemIndex, long playbackPositionMs, boolean playWhenReady) {
    if (currentPlayer == castPlayer) {
      castPlayer.loadItems(mediaQueue, itemIndex, playbackPositionMs, Player.REPEAT_MODE_OFF);
    } else {
      exoPlayer.prepare(playerMediaSource);
      exoPlayer.seekTo(itemIndex, playbackPositionMs);
    }
    currentPlayer.setPlayWhenReady(playWhenReady);
  }

  /**
   * Maps each source, in list order, to a buffered Cast item with its title and an optional
   * preview image. Each item is set to preload 10 seconds before the item ahead of it ends.
   */
  private static ArrayList<MediaQueueItem> buildMediaQueueItem(ArrayList<PlayerActivity.VideoSource> videoSources) {
    ArrayList<MediaQueueItem> mediaQueueItems = new ArrayList<>();
    for (PlayerActivity.VideoSource videoSource : videoSources) {
      MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
      movieMetadata.putString(MediaMetadata.KEY_TITLE, videoSource.title);

      if(videoSource.previewUrl != null) {
        movieMetadata.addImage(new WebImage(Uri.parse(videoSource.previewUrl)));
      }

      MediaInfo mediaItem =
              new MediaInfo.Builder(videoSource.uri.toString())
                      .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                      .setMetadata(movieMetadata)
                      .build();

      mediaQueueItems.add(new MediaQueueItem.Builder(mediaItem).setPreloadTime(10).build());
    }
    return mediaQueueItems;
  }

  /**
   * Each source becomes exactly one child of the concatenated source, which keeps local window
   * indexes aligned with the Cast queue.
   */
  private MediaSource buildMediaSource(Context context, ArrayList<PlayerActivity.VideoSource> videoSources) {
    DataSource.Factory manifestDataSourceFactory =
            new DefaultHttpDataSourceFactory("Uscreen player");
    DataSource.Factory dataSourceFactory =
            new DefaultDataSourceFactory(context,
                    "Uscreen player");

    ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();

    for (PlayerActivity.VideoSource videoSource : videoSources) {
      // Only "file" URIs use progressive extraction with side-loaded subtitles; every other scheme
      // is loaded as HLS.
      if(videoSource.uri.getScheme().equals("file")) {
        ExtractorMediaSource videoSourceExtractor = new ExtractorMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(videoSource.uri);

        ArrayList<MediaSource> mediaSources = new ArrayList<>(0);
        mediaSources.add(videoSourceExtractor);
        for (PlayerActivity.Subtitle sub : videoSource.subtitles) {
          // Each subtitle is declared as WebVTT, with its locale used as both the track id and its
          // language.
          Format textFormat = Format.createTextSampleFormat(sub.locale, "text/vtt", Format.NO_VALUE, sub.locale);
          SingleSampleMediaSource textSource = new SingleSampleMediaSource(sub.uri, dataSourceFactory, textFormat, C.TIME_UNSET);
          mediaSources.add(textSource);
        }

        // Merging plays the video and its subtitle tracks together as one timeline window.
        concatenatingMediaSource.addMediaSource(new MergingMediaSource(mediaSources.toArray(new MediaSource[mediaSources.size()])));
      } else {
        HlsMediaSource videoSourceLoader = new HlsMediaSource.Factory(manifestDataSourceFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(videoSource.uri);

        concatenatingMediaSource.addMediaSource(videoSourceLoader);
      }

    }
    return concatenatingMediaSource;
  }

  /**
   * Does nothing when no Mux collector exists. The stream type is inferred from the source URI,
   * for example HLS for a .m3u8 path.
   */
  private void setMuxVideoData(PlayerActivity.VideoSource videoData) {
    if(muxStatsExoPlayer == null) {
      return;
    }

    CustomerVideoData customerVideoData = new CustomerVideoData();
    customerVideoData.setVideoTitle(videoData.title);
    customerVideoData.setVideoId(videoData.id);
    customerVideoData.setVideoVariantId(videoData.contentId);

    muxStatsExoPlayer.videoChange(customerVideoData);
    muxStatsExoPlayer.setStreamType(Util.inferContentType(videoData.uri));
  }

}
