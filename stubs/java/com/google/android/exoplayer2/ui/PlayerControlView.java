// ExoPlayer 2.11 stand-in (not served): a PlayerView that shows and hides.
package com.google.android.exoplayer2.ui;

import android.content.Context;

/**
 * ExoPlayer's PlayerControlView extends FrameLayout.
 */
public class PlayerControlView extends PlayerView {
  public PlayerControlView(Context c, android.util.AttributeSet attrs) { super(c, attrs); }
  public void show() { setVisibility(VISIBLE); }
  public void hide() { setVisibility(GONE); }
}
