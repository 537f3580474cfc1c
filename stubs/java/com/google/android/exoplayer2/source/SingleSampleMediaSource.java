// ExoPlayer 2.11 stand-in (not served): keeps uri and Format.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.Format;

public class SingleSampleMediaSource implements MediaSource {
  public final Uri uri;
  public final Format format;

  /**
   * The data source factory and duration are ignored here.
   */
  public SingleSampleMediaSource(Uri uri, com.google.android.exoplayer2.upstream.DataSource.Factory f, Format format, long d) {
    this.uri = uri; this.format = format;
  }
}
