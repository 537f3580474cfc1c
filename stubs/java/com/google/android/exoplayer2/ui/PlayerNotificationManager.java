// ExoPlayer 2.11 stand-in (not served): a notification while it has a player.
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.app.NotificationCompat;
import com.google.android.exoplayer2.Player;

public class PlayerNotificationManager {
  public interface MediaDescriptionAdapter {
    String getCurrentContentTitle(Player player);
    PendingIntent createCurrentContentIntent(Player player);
    String getCurrentContentText(Player player);
    Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
  }

  public interface BitmapCallback {}

  public interface NotificationListener {
    void onNotificationStarted(int notificationId, Notification notification);
    void onNotificationCancelled(int notificationId);
  }

  private NotificationManager manager;
  private NotificationCompat.Builder builder;
  private int id;
  private MediaDescriptionAdapter adapter;
  private NotificationListener listener;
  private Player player;

  public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId,
      int channelName, int notificationId, MediaDescriptionAdapter adapter) {
    PlayerNotificationManager m = new PlayerNotificationManager();
    m.manager = context.getSystemService(NotificationManager.class);
    m.manager.createNotificationChannel(new android.app.NotificationChannel(
        channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
    m.builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(android.R.drawable.ic_media_play);
    m.id = notificationId;
    m.adapter = adapter;
    return m;
  }

  public void setNotificationListener(NotificationListener listener) { this.listener = listener; }

  public void setMediaSessionToken(android.support.v4.media.session.MediaSessionCompat.Token token) {
    builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token));
  }

  public void setPlayer(Player player) {
    if (player != null) {
      // This stub posts the notification once, when a player is set, and passes a null bitmap
      // callback; ExoPlayer's class follows player events to update it.
      Notification n = builder.setContentTitle(adapter.getCurrentContentTitle(player))
          .setContentText(adapter.getCurrentContentText(player)).setContentIntent(adapter.createCurrentContentIntent(player))
          .setLargeIcon(adapter.getCurrentLargeIcon(player, null)).build();
      manager.notify(id, n);
      // The listener is called with no null check here, so setNotificationListener must precede
      // setPlayer, while ExoPlayer skips an absent listener.
      listener.onNotificationStarted(id, n);
    } else if (this.player != null) {
      manager.cancel(id);
      listener.onNotificationCancelled(id);
    }
    this.player = player;
  }
}
