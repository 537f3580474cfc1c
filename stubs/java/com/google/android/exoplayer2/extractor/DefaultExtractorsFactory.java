// ExoPlayer 2.11 stand-in (not served).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {}
