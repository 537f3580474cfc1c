/*
 * Holds a media session and a playback notification for a player that a bound client passes in, so
 * system and notification controls keep working while the activity is in the background. onCreate
 * builds the session, a connector with a queue navigator, and the notification manager. setPlayer
 * then attaches one player to both the connector and the notification manager. Showing the
 * notification moves the service to the foreground; cancelling it stops the service. onDestroy
 * releases the session and detaches the player from both.
 */
package com.garvevan.video.activities;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.garvevan.R;

/**
 * This service keeps the media session and allows the user to interact with the player during
 * playback, even when the Activity is in the background.
 */
public class PlayerService extends Service {

  /**
   * Returned from onBind; a client in the same process casts it to LocalBinder to reach this
   * service.
   */
  private final IBinder binder = new LocalBinder();
  private MediaSessionCompat mediaSession;
  private MediaSessionConnector mediaSessionConnector;
  private PlayerNotificationManager playerNotificationManager;

  private SimpleExoPlayer player;

  public class LocalBinder extends Binder {
    // Provides access to service.
    PlayerService getService() {
      return PlayerService.this;
    }
  }

  public Player getPlayer() {
    return player;
  }

  /**
   * Must be called after onCreate, because the notification manager and connector exist only from
   * then on.
   */
  public void setPlayer(SimpleExoPlayer simpleExoPlayer) {
    this.player = simpleExoPlayer;
    playerNotificationManager.setPlayer(simpleExoPlayer);
    mediaSessionConnector.setPlayer(this.player);
  }

  @Override
  public void onDestroy() {
    mediaSession.release();
    mediaSessionConnector.setPlayer(null);
    playerNotificationManager.setPlayer(null);
    super.onDestroy();
  }


  @Override
  public void onCreate() {
    // Create a MediaSessionCompat.
    mediaSession = new MediaSessionCompat(this, C.MEDIA_SESSION_TAG);
    mediaSession.setActive(true);

    // Create a MediaSessionConnector.
    mediaSessionConnector = new MediaSessionConnector(mediaSession);
    // Every queue window is described with an empty description, so queue entries in the session
    // have no title or artwork.
    TimelineQueueNavigator queueNavigator = new TimelineQueueNavigator(mediaSession) {
      @Override
      public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
        return new MediaDescriptionCompat.Builder()
                .build();
      }
    };
    mediaSessionConnector.setQueueNavigator(queueNavigator);

    // The notification title is always the app name. It has no content intent, content text or
    // large icon.
    playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(
            this,
            C.PLAYBACK_CHANNEL_ID,
            R.string.playback_channel_name,
            C.PLAYBACK_NOTIFICATION_ID,
            new PlayerNotificationManager.MediaDescriptionAdapter() {

              @Override
              public String getCurrentContentTitle(Player player) {
                return getString(R.string.app_name);
              }

              @Override
              public PendingIntent createCurrentContentIntent(Player player) {
                return null;
              }

              @Override
              public String getCurrentContentText(Player player) {
                return null;
              }

              @Override
              public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                return null;
              }
            }
    );
    playerNotificationManager.setNotificationListener(new PlayerNotificationManager.NotificationListener() {

      @Override
      public void onNotificationStarted(int notificationId, Notification notification) {
        // Going foreground once the notification shows helps keep playback alive while no activity
        // is visible.
        startForeground(notificationId, notification);
      }

      @Override
      public void onNotificationCancelled(int notificationId) {
        // Stops the service once the notification is removed.
        stopSelf();
      }
    });
    // Links the notification's media controls to this session.
    playerNotificationManager.setMediaSessionToken(mediaSession.getSessionToken());

  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // If killed, the service is restarted with the last delivered intent
    return START_REDELIVER_INTENT;
  }

  public final class C {

    public static final String PLAYBACK_CHANNEL_ID = "playback_channel";
    public static final int PLAYBACK_NOTIFICATION_ID = 1;
    public static final String MEDIA_SESSION_TAG = "video_session";

    public static final String INTENT_MESSAGE_ID = "player_state";
  }
}
