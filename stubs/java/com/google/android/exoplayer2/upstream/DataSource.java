// ExoPlayer 2.11 stand-in (not served).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
  /**
   * Lacks createDataSource(), unlike ExoPlayer.
   */
  interface Factory {}
}
