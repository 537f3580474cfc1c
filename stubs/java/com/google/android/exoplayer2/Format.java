// ExoPlayer 2.11 stand-in (not served): keeps id, mime and language.
package com.google.android.exoplayer2;

public class Format {
  public static final int NO_VALUE = -1;
  public final String id, sampleMimeType, language;
  private Format(String id, String mime, String language) { this.id = id; sampleMimeType = mime; this.language = language; }

  /**
   * selectionFlags is dropped here; ExoPlayer's Format keeps it.
   */
  public static Format createTextSampleFormat(String id, String mime, int selectionFlags, String language) {
    return new Format(id, mime, language);
  }
}
