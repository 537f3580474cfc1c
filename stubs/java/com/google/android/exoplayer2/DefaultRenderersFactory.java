// ExoPlayer 2.11 stand-in (not served).
package com.google.android.exoplayer2;

public class DefaultRenderersFactory {
  public DefaultRenderersFactory(android.content.Context c) {}
}
