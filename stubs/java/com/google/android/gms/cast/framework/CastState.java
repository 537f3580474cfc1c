// Stand-in for Google Cast's CastState (needs Play services).
package com.google.android.gms.cast.framework;

public final class CastState {
  /**
   * Lacks CONNECTING.
   */
  public static final int NO_DEVICES_AVAILABLE = 1, NOT_CONNECTED = 2, CONNECTED = 4;
}
