// ExoPlayer 2.11 stand-in (not served): keeps the uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class ExtractorMediaSource implements MediaSource {
  public final Uri uri;
  private ExtractorMediaSource(Uri uri) { this.uri = uri; }

  public static class Factory {
    /**
     * Both factories are ignored here; ExoPlayer loads through them.
     */
    public Factory(com.google.android.exoplayer2.upstream.DataSource.Factory f) {}
    public Factory setExtractorsFactory(com.google.android.exoplayer2.extractor.DefaultExtractorsFactory f) { return this; }
    public ExtractorMediaSource createMediaSource(Uri uri) { return new ExtractorMediaSource(uri); }
  }
}
