// Stand-in for ExoPlayer 2.11's Player (ExoPlayer 2.11 is not served): the members the app calls.
package com.google.android.exoplayer2;

public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;
  int REPEAT_MODE_OFF = 0;
  int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;

  /**
   * Only two callbacks here; ExoPlayer's EventListener has more, such as onTracksChanged and
   * onPlayerError.
   */
  interface EventListener {
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    default void onPositionDiscontinuity(int reason) {}
  }

  abstract class DefaultEventListener implements EventListener {}

  void addListener(EventListener listener);

  void removeListener(EventListener listener);

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  int getPlaybackState();

  void seekTo(int windowIndex, long positionMs);

  int getCurrentWindowIndex();

  long getCurrentPosition();

  long getContentPosition();

  long getDuration();

  boolean isCurrentWindowDynamic();

  int getRendererType(int index);

  void stop(boolean reset);

  void release();
}
