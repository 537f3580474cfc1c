// ExoPlayer 2.11 stand-in (not served): session state follows the player.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import com.google.android.exoplayer2.Player;

public class MediaSessionConnector {
  public interface QueueNavigator {}
  private final MediaSessionCompat session;
  private Player player;
  private final Player.EventListener listener = new Player.EventListener() {
    public void onPlayerStateChanged(boolean playWhenReady, int state) { update(); }
  };
  public MediaSessionConnector(MediaSessionCompat mediaSession) { session = mediaSession; update(); }

  /**
   * Ignored here, unlike ExoPlayer's connector.
   */
  public void setQueueNavigator(QueueNavigator navigator) {}

  public void setPlayer(Player player) {
    if (this.player != null) this.player.removeListener(listener);
    if (player != null) player.addListener(listener);
    this.player = player;
    update();
  }

  private void update() {
    Player p = player;
    // BUFFERING and ENDED map like READY here; ExoPlayer's connector reports buffering and
    // stopped.
    int s = p == null || p.getPlaybackState() == Player.STATE_IDLE ? PlaybackStateCompat.STATE_NONE
        : p.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
    session.setPlaybackState(new PlaybackStateCompat.Builder().setState(s, p == null ? 0 : p.getCurrentPosition(), 1).build());
  }
}
