// Stand-in for ExoPlayer 2.11's constants (ExoPlayer 2.11 is not served): only those the app uses.
package com.google.android.exoplayer2;

public final class C {
  public static final int INDEX_UNSET = -1;
  public static final long TIME_UNSET = Long.MIN_VALUE + 1;
  public static final int TRACK_TYPE_AUDIO = 1;
  public static final int TRACK_TYPE_VIDEO = 2;
  public static final int TRACK_TYPE_TEXT = 3;
  public static final int TYPE_DASH = 0, TYPE_SS = 1, TYPE_HLS = 2, TYPE_OTHER = 3;

  private C() {}
}
