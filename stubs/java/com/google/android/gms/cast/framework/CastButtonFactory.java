// Stand-in for Google Cast's CastButtonFactory (needs Play services): no-op.
package com.google.android.gms.cast.framework;

public final class CastButtonFactory {
  public static void setUpMediaRouteButton(android.content.Context c, androidx.mediarouter.app.MediaRouteButton b) {}
}
