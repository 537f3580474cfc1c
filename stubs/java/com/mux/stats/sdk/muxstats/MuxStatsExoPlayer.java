// Mux stand-in (not served): keeps what it is told until release.
package com.mux.stats.sdk.muxstats;

import com.mux.stats.sdk.core.model.CustomerPlayerData;
import com.mux.stats.sdk.core.model.CustomerVideoData;

public class MuxStatsExoPlayer implements com.google.android.exoplayer2.analytics.AnalyticsListener {
  private CustomerPlayerData playerData;
  private CustomerVideoData videoData;
  private int streamType = -1;

  public MuxStatsExoPlayer(android.content.Context c, com.google.android.exoplayer2.ExoPlayer player,
      String playerName, CustomerPlayerData playerData, CustomerVideoData videoData) {
    // Context, player and name are dropped; Mux's class attaches itself to the player to report
    // views.
    this.playerData = playerData; this.videoData = videoData;
  }
  public void videoChange(CustomerVideoData data) { videoData = data; }
  public void setStreamType(int type) { streamType = type; }
  public void setPlayerView(android.view.View view) {} // these two: not kept
  public void setScreenSize(int width, int height) {}
  public void release() { playerData = null; videoData = null; }
  public CustomerPlayerData getCustomerPlayerData() { return playerData; }
  public CustomerVideoData getCustomerVideoData() { return videoData; }
  public int getStreamType() { return streamType; }
}
