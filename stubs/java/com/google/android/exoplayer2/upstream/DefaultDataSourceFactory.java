// ExoPlayer 2.11 stand-in (not served).
package com.google.android.exoplayer2.upstream;

public class DefaultDataSourceFactory implements DataSource.Factory {
  /**
   * Both arguments are dropped in this stub.
   */
  public DefaultDataSourceFactory(android.content.Context c, String userAgent) {}
}
