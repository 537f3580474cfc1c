// Stand-in for ExoPlayer 2.11's CastPlayer (2.11 is not served): plays on the session's RemoteMediaClient.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.*;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import java.util.*;

public final class CastPlayer extends RemoteMediaClient.Listener implements Player, SessionManagerListener<CastSession> {
  private final SessionManager sessions;
  private final List<EventListener> listeners = new ArrayList<>();
  private SessionAvailabilityListener avail;
  private RemoteMediaClient client;
  private int window, state = STATE_IDLE;
  private long position;
  private boolean playWhenReady;

  public CastPlayer(CastContext c) {
    sessions = c.getSessionManager();
    sessions.addSessionManagerListener(this, CastSession.class);
    attach(sessions.getCurrentCastSession());
  }

  // Like the real one: a state change and a move to another item are told apart.
  public void onStatusUpdated() {
    int oldWindow = window, oldState = state;
    boolean oldPlayWhenReady = playWhenReady;
    sync();
    for (EventListener l : List.copyOf(listeners)) {
      if (state != oldState || playWhenReady != oldPlayWhenReady) l.onPlayerStateChanged(playWhenReady, state);
      if (window != oldWindow) l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
    }
  }
  public void onSessionStarted(CastSession s, String id) { attach(s); }
  public void onSessionEnded(CastSession s, int error) { attach(null); }

  private void attach(CastSession s) {
    if (client != null) client.removeListener(this);
    client = s == null ? null : s.getRemoteMediaClient();
    if (client != null) client.addListener(this);
    sync();
    if (avail == null) return;
    if (client != null) avail.onCastSessionAvailable(); else avail.onCastSessionUnavailable();
  }

  private void sync() {
    if (client == null) return;
    MediaQueueItem item = client.getCurrentItem();
    if (item != null) window = client.getMediaQueue().indexOfItemWithId(item.getItemId());
    // Only IDLE or READY here, from whether an item is current; CastPlayer maps the receiver's
    // state, BUFFERING included.
    state = item == null ? STATE_IDLE : STATE_READY;
    position = client.getApproximateStreamPosition();
    playWhenReady = client.isPlaying();
  }

  public void setSessionAvailabilityListener(SessionAvailabilityListener l) { avail = l; }
  public boolean isCastSessionAvailable() { return client != null; }

  public void loadItems(MediaQueueItem[] items, int startIndex, long ms, int repeatMode) {
    if (client != null) client.queueLoad(items, startIndex, repeatMode, ms == C.TIME_UNSET ? 0 : ms, null);
  }
  public void addListener(EventListener l) { listeners.add(l); }
  public void removeListener(EventListener l) { listeners.remove(l); }

  public void setPlayWhenReady(boolean play) {
    // playWhenReady changes only on the next status update here; CastPlayer sets it and tells
    // listeners at once.
    if (client != null) { if (play) client.play(); else client.pause(); }
  }
  public boolean getPlayWhenReady() { return playWhenReady; }
  public int getPlaybackState() { return client == null ? STATE_IDLE : state; }

  public void seekTo(int w, long ms) {
    MediaQueueItem item = client == null ? null : client.getMediaQueue().getItemAtIndex(w);
    // Always jumps to the item, even within the current window; CastPlayer seeks in place then.
    if (item != null) client.queueJumpToItem(item.getItemId(), Math.max(ms, 0), null);
  }
  public int getCurrentWindowIndex() { return window; }
  public long getCurrentPosition() { return position; }
  public long getContentPosition() { return getCurrentPosition(); }
  public long getDuration() { return C.TIME_UNSET; }
  public boolean isCurrentWindowDynamic() { return false; }
  /**
   * Always -1 here; CastPlayer reports video, audio and text for its renderers.
   */
  public int getRendererType(int index) { return -1; }
  public void stop(boolean reset) { if (client != null) client.stop(); }

  public void release() {
    attach(null);
    sessions.removeSessionManagerListener(this, CastSession.class);
    listeners.clear();
  }
}
