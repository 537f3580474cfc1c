// ExoPlayer 2.11 stand-in (not served): maps the window's subtitles to text.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.*;
import java.util.*;

public abstract class MappingTrackSelector {
  private MappedTrackInfo info;
  public final MappedTrackInfo getCurrentMappedTrackInfo() { return info; }

  // The player's hook: renderer types, current window (null when idle).
  public void selectTracks(int[] rendererTypes, MediaSource window) {
    List<TrackGroup> text = new ArrayList<>();
    for (MediaSource s : window instanceof MergingMediaSource m ? m.mediaSources : new MediaSource[] {window})
      if (s instanceof SingleSampleMediaSource x) text.add(new TrackGroup(x.format));
    info = window == null ? null : new MappedTrackInfo(rendererTypes, new TrackGroupArray(text.toArray(new TrackGroup[0])));
  }

  public static class MappedTrackInfo {
    public static final int RENDERER_SUPPORT_NO_TRACKS = 0, RENDERER_SUPPORT_PLAYABLE_TRACKS = 3;
    private final int[] types;
    private final TrackGroupArray text;
    MappedTrackInfo(int[] types, TrackGroupArray text) { this.types = types; this.text = text; }
    public int getRendererCount() { return types.length; }
    public int getRendererType(int i) { return types[i]; }
    /**
     * Only text renderers get track groups here, and only from SingleSampleMediaSource subtitles;
     * ExoPlayer's class maps every group of the period to its renderers.
     */
    public TrackGroupArray getTrackGroups(int i) { return types[i] == C.TRACK_TYPE_TEXT ? text : new TrackGroupArray(); }

    public int getTypeSupport(int trackType) {
      return trackType == C.TRACK_TYPE_TEXT && text.length > 0 ? RENDERER_SUPPORT_PLAYABLE_TRACKS : RENDERER_SUPPORT_NO_TRACKS;
    }
  }
}
