// ExoPlayer 2.11 stand-in (not served): the app's callbacks.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
  /**
   * EventTime carries nothing here; ExoPlayer's holds times and the window.
   */
  final class EventTime {}
  default void onVolumeChanged(EventTime t, float volume) {}
  default void onSurfaceSizeChanged(EventTime t, int width, int height) {}
  default void onIsPlayingChanged(EventTime t, boolean isPlaying) {}
  default void onPlaybackSuppressionReasonChanged(EventTime t, int reason) {}
  default void onAudioAttributesChanged(EventTime t, com.google.android.exoplayer2.audio.AudioAttributes a) {}
}
