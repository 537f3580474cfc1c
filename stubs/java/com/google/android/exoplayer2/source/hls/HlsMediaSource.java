// ExoPlayer 2.11 stand-in (not served): keeps the uri.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

public class HlsMediaSource implements com.google.android.exoplayer2.source.MediaSource {
  public final Uri uri;
  private HlsMediaSource(Uri uri) { this.uri = uri; }

  public static class Factory {
    public Factory(com.google.android.exoplayer2.upstream.DataSource.Factory f) {}
    /**
     * Ignored here; ExoPlayer's factory applies it when preparing.
     */
    public Factory setAllowChunklessPreparation(boolean allow) { return this; }
    public HlsMediaSource createMediaSource(Uri uri) { return new HlsMediaSource(uri); }
  }
}
