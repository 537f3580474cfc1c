// ExoPlayer 2.11 stand-in (not served): sources keep what they are built from.
package com.google.android.exoplayer2.source;

public interface MediaSource {}
