// Stand-in for Google Cast's SessionManager (needs a receiver): its start/end act as the device.
package com.google.android.gms.cast.framework;

import android.content.Intent;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import java.util.*;

public class SessionManager {
  private final CastContext context;
  private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
  private CastSession session;

  SessionManager(CastContext c) { context = c; }
  public CastSession getCurrentCastSession() { return session; }
  public void addSessionManagerListener(SessionManagerListener<CastSession> l, Class<CastSession> c) { listeners.add(l); }
  public void removeSessionManagerListener(SessionManagerListener<CastSession> l, Class<CastSession> c) { listeners.remove(l); }

  /**
   * Any intent connects at once here, ending the previous session first and calling
   * onSessionStarted synchronously with id "1".
   */
  public void startSession(Intent i) {
    endCurrentSession(false);
    session = new CastSession(new RemoteMediaClient());
    context.setState(CastState.CONNECTED);
    List.copyOf(listeners).forEach(l -> l.onSessionStarted(session, "1"));
  }

  public void endCurrentSession(boolean stopCasting) {
    CastSession s = session;
    if (s == null) return;
    if (stopCasting) s.getRemoteMediaClient().stop();
    session = null;
    context.setState(CastState.NOT_CONNECTED);
    List.copyOf(listeners).forEach(l -> l.onSessionEnded(s, 0));
  }
}
