// ExoPlayer 2.11 stand-in (not served): content type by extension.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

public class Util {
  public static int inferContentType(android.net.Uri uri) {
    String p = String.valueOf(uri.getPath()).toLowerCase(java.util.Locale.ROOT);
    // Unlike ExoPlayer, a Smooth Streaming path ending in /manifest gives TYPE_OTHER here.
    return p.endsWith(".m3u8") ? C.TYPE_HLS : p.endsWith(".mpd") ? C.TYPE_DASH : p.matches(".*\\.isml?") ? C.TYPE_SS : C.TYPE_OTHER;
  }
}
