// Stand-in for Google Cast's CastContext (needs Play services): one a process.
package com.google.android.gms.cast.framework;

import android.content.Context;
import java.util.*;

public class CastContext {
  private static CastContext instance;
  private final SessionManager sessionManager = new SessionManager(this);
  private final List<CastStateListener> listeners = new ArrayList<>();
  private int state = CastState.NO_DEVICES_AVAILABLE;

  public static CastContext getSharedInstance(Context c) {
    if (instance == null) instance = new CastContext();
    return instance;
  }
  public SessionManager getSessionManager() { return sessionManager; }
  public void addCastStateListener(CastStateListener l) { listeners.add(l); }
  public void removeCastStateListener(CastStateListener l) { listeners.remove(l); }

  /**
   * No device discovery happens in this stub, so the state moves only through SessionManager's
   * session calls.
   */
  void setState(int s) {
    if (s == state) return;
    state = s;
    for (CastStateListener l : listeners) l.onCastStateChanged(s);
  }
}
