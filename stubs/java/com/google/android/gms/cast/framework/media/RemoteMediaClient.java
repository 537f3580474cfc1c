// Stand-in for Google Cast's RemoteMediaClient (needs a receiver): the receiver's queue and state.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;
import java.util.*;
import org.json.JSONObject;

public class RemoteMediaClient {
  public abstract static class Listener { public void onStatusUpdated() {} }

  private final List<Listener> listeners = new ArrayList<>();
  private final MediaQueue queue = new MediaQueue();
  private int currentId;
  private long position;
  private boolean playing;

  public void addListener(Listener l) { listeners.add(l); }
  public void removeListener(Listener l) { listeners.remove(l); }
  public MediaQueue getMediaQueue() { return queue; }
  public MediaQueueItem getCurrentItem() { return queue.getItemAtIndex(queue.indexOfItemWithId(currentId)); }
  /**
   * The position never advances during playback in this stub, unlike the Cast SDK's extrapolated
   * value.
   */
  public long getApproximateStreamPosition() { return position; }
  public boolean isPlaying() { return playing; }

  public void queueLoad(MediaQueueItem[] load, int startIndex, int repeatMode, long pos, JSONObject data) {
    queue.items.clear();
    // Ids run 1 to n in load order, so startIndex 1 of three items makes id 2 current.
    for (int i = 0; i < load.length; i++) queue.items.add(new MediaQueueItem.Builder(load[i]).setItemId(i + 1).build());
    playing = true;
    move(startIndex + 1, pos);
  }

  public void queueJumpToItem(int itemId, JSONObject data) { queueJumpToItem(itemId, 0, data); }
  public void queueJumpToItem(int itemId, long pos, JSONObject data) { if (queue.indexOfItemWithId(itemId) >= 0) move(itemId, pos); }

  public void play() { playing = true; move(currentId, position); }
  public void pause() { playing = false; move(currentId, position); }
  public void stop() { queue.items.clear(); playing = false; move(0, 0); }

  private void move(int itemId, long pos) {
    currentId = itemId; position = pos;
    List.copyOf(listeners).forEach(Listener::onStatusUpdated);
  }
}
