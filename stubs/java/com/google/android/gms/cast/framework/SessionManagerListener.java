// Stand-in for Google Cast's SessionManagerListener (needs Play services).
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T> {
  void onSessionStarted(T session, String sessionId);
  void onSessionEnded(T session, int error);
}
