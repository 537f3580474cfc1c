// ExoPlayer 2.11 stand-in (not served): keeps its children.
package com.google.android.exoplayer2.source;

public class MergingMediaSource implements MediaSource {
  public final MediaSource[] mediaSources;
  public MergingMediaSource(MediaSource... sources) { mediaSources = sources; }
}
