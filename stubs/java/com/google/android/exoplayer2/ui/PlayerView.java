// ExoPlayer 2.11 stand-in (not served): inflates the app's controls, holds the player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import com.google.android.exoplayer2.Player;

public class PlayerView extends android.widget.FrameLayout {
  private Player player;

  public PlayerView(Context context, android.util.AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.exo_player_control_view, this);
  }
  /**
   * Only stored; nothing is rendered.
   */
  public void setPlayer(Player player) { this.player = player; }
  public Player getPlayer() { return player; }
}
