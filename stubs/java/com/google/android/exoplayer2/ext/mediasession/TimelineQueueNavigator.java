// ExoPlayer 2.11 stand-in (not served): describes windows.
package com.google.android.exoplayer2.ext.mediasession;

public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {
  /**
   * The session is ignored here; ExoPlayer's navigator keeps it.
   */
  public TimelineQueueNavigator(android.support.v4.media.session.MediaSessionCompat s) {}

  public abstract android.support.v4.media.MediaDescriptionCompat getMediaDescription(
      com.google.android.exoplayer2.Player player, int windowIndex);
}
