// Stand-in for Google Cast's CastSession (needs a receiver).
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
  private final RemoteMediaClient client;
  CastSession(RemoteMediaClient c) { client = c; }
  public RemoteMediaClient getRemoteMediaClient() { return client; }
}
