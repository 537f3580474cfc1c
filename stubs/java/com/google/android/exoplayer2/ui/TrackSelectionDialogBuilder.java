// ExoPlayer 2.11 stand-in (not served): picks a subtitle language.
package com.google.android.exoplayer2.ui;

import android.app.AlertDialog;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class TrackSelectionDialogBuilder {
  private final AlertDialog.Builder builder;
  private final DefaultTrackSelector selector;
  private final int renderer;

  public TrackSelectionDialogBuilder(android.content.Context c, CharSequence title, DefaultTrackSelector selector, int rendererIndex) {
    builder = new AlertDialog.Builder(c).setTitle(title);
    this.selector = selector; renderer = rendererIndex;
  }
  /**
   * Both settings are ignored in this stub; ExoPlayer's builder hands them to its track selection
   * view, which can offer a disable option.
   */
  public TrackSelectionDialogBuilder setAllowAdaptiveSelections(boolean allow) { return this; }
  public TrackSelectionDialogBuilder setShowDisableOption(boolean show) { return this; }

  public AlertDialog build() {
    TrackGroupArray groups = selector.getCurrentMappedTrackInfo().getTrackGroups(renderer);
    String[] items = new String[groups.length];
    for (int i = 0; i < items.length; i++) items[i] = groups.get(i).getFormat(0).language;
    return builder.setItems(items, (d, i) -> selector.setParameters(selector.getParameters().buildUpon()
        .setSelectionOverride(renderer, groups, new DefaultTrackSelector.SelectionOverride(i)).build())).create();
  }
}
