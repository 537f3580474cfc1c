// ExoPlayer 2.11 stand-in (not served): a window per child.
package com.google.android.exoplayer2.source;

public class ConcatenatingMediaSource implements MediaSource {
  private final java.util.List<MediaSource> sources = new java.util.ArrayList<>();
  public void addMediaSource(MediaSource source) { sources.add(source); }
  public MediaSource getMediaSource(int index) { return sources.get(index); }
}
