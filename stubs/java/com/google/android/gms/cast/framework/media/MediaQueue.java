// Stand-in for Google Cast's MediaQueue (needs a receiver).
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;
import java.util.*;

public class MediaQueue {
  final List<MediaQueueItem> items = new ArrayList<>();

  public int getItemCount() { return items.size(); }
  /**
   * Items are held locally in this stub; the Cast SDK fetches them from the receiver.
   */
  public MediaQueueItem getItemAtIndex(int i) { return i >= 0 && i < items.size() ? items.get(i) : null; }

  public int indexOfItemWithId(int id) {
    for (int i = 0; i < items.size(); i++) if (items.get(i).getItemId() == id) return i;
    return -1;
  }
}
