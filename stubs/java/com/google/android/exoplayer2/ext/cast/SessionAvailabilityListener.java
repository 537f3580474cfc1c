// Stand-in for ExoPlayer 2.11's SessionAvailabilityListener (2.11 is not served).
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
  void onCastSessionAvailable();
  void onCastSessionUnavailable();
}
