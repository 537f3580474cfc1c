// ExoPlayer 2.11 stand-in (not served): the player type Mux takes.
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {}
