// ExoPlayer 2.11 stand-in (not served): makes the player.
package com.google.android.exoplayer2;

public class ExoPlayerFactory {
  /**
   * The context, renderers factory and load control are ignored here.
   */
  public static SimpleExoPlayer newSimpleInstance(android.content.Context c, DefaultRenderersFactory r,
      com.google.android.exoplayer2.trackselection.MappingTrackSelector trackSelector, DefaultLoadControl l) {
    return new SimpleExoPlayer(trackSelector);
  }
}
