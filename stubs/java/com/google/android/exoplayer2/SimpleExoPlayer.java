// ExoPlayer 2.11 stand-in (not served): keeps playlist and state, decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {
  private static final int[] TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
  private final MappingTrackSelector selector;
  private final List<EventListener> listeners = new ArrayList<>();
  private MediaSource source;
  private boolean playWhenReady;
  private int state = STATE_IDLE, window;
  private long position;

  SimpleExoPlayer(MappingTrackSelector selector) { this.selector = selector; }

  /**
   * State stays BUFFERING here and never reaches READY or ENDED, since nothing loads; ExoPlayer
   * moves on as media loads.
   */
  public void prepare(MediaSource source) { this.source = source; state = STATE_BUFFERING; seekTo(0, 0); }

  public void seekTo(int windowIndex, long positionMs) {
    window = windowIndex;
    position = Math.max(positionMs, 0); // C.TIME_UNSET -> 0
    changed();
  }

  public void setPlayWhenReady(boolean play) {
    if (play == playWhenReady) return;
    playWhenReady = play;
    changed();
  }

  public void stop(boolean reset) {
    if (reset) { source = null; window = 0; position = 0; }
    if (state == STATE_IDLE) return;
    state = STATE_IDLE;
    changed();
  }
  public void release() { listeners.clear(); stop(true); }

  private void changed() {
    selector.selectTracks(TYPES, state == STATE_IDLE ? null
        : source instanceof ConcatenatingMediaSource c ? c.getMediaSource(window) : source);
    // Listeners hear every change at once, even a seek that leaves state alone; ExoPlayer calls
    // onPlayerStateChanged only when state or playWhenReady changes.
    for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
  }
  public void addListener(EventListener listener) { listeners.add(listener); }
  public void removeListener(EventListener listener) { listeners.remove(listener); }
  public boolean getPlayWhenReady() { return playWhenReady; }
  public int getPlaybackState() { return state; }
  public int getCurrentWindowIndex() { return window; }
  public long getCurrentPosition() { return position; }
  public long getContentPosition() { return position; }
  public long getDuration() { return C.TIME_UNSET; }
  public boolean isCurrentWindowDynamic() { return false; }
  public int getRendererType(int index) { return TYPES[index]; }
}
