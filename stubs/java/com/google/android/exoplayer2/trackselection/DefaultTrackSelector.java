// ExoPlayer 2.11 stand-in (not served): parameters keep a group per renderer.
package com.google.android.exoplayer2.trackselection;

import android.os.Parcel;
import com.google.android.exoplayer2.source.TrackGroupArray;

public class DefaultTrackSelector extends MappingTrackSelector {
  private Parameters parameters = new ParametersBuilder().build();
  public void setParameters(Parameters parameters) { this.parameters = parameters; }
  public Parameters getParameters() { return parameters; }

  /**
   * Keeps only the group; ExoPlayer's override also names tracks.
   */
  public static class SelectionOverride {
    public final int groupIndex;
    public SelectionOverride(int groupIndex) { this.groupIndex = groupIndex; }
  }

  public static class ParametersBuilder {
    private int[] groups = {}; // group + 1 by renderer; copied on write

    /**
     * Keyed by renderer only here; ExoPlayer keys overrides by renderer and TrackGroupArray, so a
     * different array finds none.
     */
    public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray g, SelectionOverride override) {
      groups = java.util.Arrays.copyOf(groups, Math.max(groups.length, rendererIndex + 1));
      groups[rendererIndex] = override.groupIndex + 1;
      return this;
    }
    public Parameters build() { return new Parameters(groups); }
  }

  public static class Parameters implements android.os.Parcelable {
    public static final Creator<Parameters> CREATOR = new Creator<>() {
      public Parameters createFromParcel(Parcel in) { return new Parameters(in.createIntArray()); }
      public Parameters[] newArray(int size) { return new Parameters[size]; }
    };
    private final int[] groups;
    private Parameters(int[] groups) { this.groups = groups; }

    public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray g) {
      int i = rendererIndex < groups.length ? groups[rendererIndex] : 0;
      return i > 0 ? new SelectionOverride(i - 1) : null;
    }
    public ParametersBuilder buildUpon() { ParametersBuilder b = new ParametersBuilder(); b.groups = groups; return b; }
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) { dest.writeIntArray(groups); }
  }
}
