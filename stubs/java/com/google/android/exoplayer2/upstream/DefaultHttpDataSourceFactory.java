// ExoPlayer 2.11 stand-in (not served).
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
  /**
   * The user agent is dropped in this stub.
   */
  public DefaultHttpDataSourceFactory(String userAgent) {}
}
