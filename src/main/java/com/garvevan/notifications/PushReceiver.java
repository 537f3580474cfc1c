/*
 * Builds and posts the app's notifications, both for incoming push messages and for local requests
 * from NotificationsModule. The receiver extends the React receiver from the Pushy library. On
 * each broadcast it first lets the parent handle the intent. It then posts a notification from the
 * intent's "title" and "message" extras, using the app name when the title is missing and an empty
 * string when the message is missing. Each notification opens MainActivity when tapped and cancels
 * itself afterwards.
 */
package com.garvevan.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.garvevan.MainActivity;
import com.garvevan.R;

import javax.annotation.Nullable;

import me.pushy.sdk.Pushy;

public class PushReceiver extends me.pushy.sdk.react.receivers.PushReceiver {

  /**
   * A null title is allowed and simply leaves the notification without a title.
   */
  public static void showNotification(Context context, @Nullable String title, String message) {
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    int icon = android.R.drawable.ic_dialog_info;
    String channelID = "Uscreen";

    // The pattern waits 0 ms, vibrates 400 ms, pauses 250 ms and vibrates 400 ms again. The
    // PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so every notification reuses one
    // intent slot.
    NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelID)
            .setAutoCancel(true)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(message)
            .setVibrate(new long[]{0, 400, 250, 400})
            .setSound(soundUri)
            .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

    // Attach the Pushy notification channel
    Pushy.setNotificationChannel(notification, context);

    // Get an instance of the NotificationManager service
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Because the id is always 1, posting again replaces the shown notification instead of
    // stacking a second one.
    notificationManager.notify(1, notification.build());
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Let the parent behavior take place
    super.onReceive(context, intent);
    // The fallback title is resolved after the parent's handling and only applies when the intent
    // carries no "title" extra.
    String defaultTitle = context.getString(R.string.app_name);

      showNotification(
              context,
              intent.getStringExtra("title") != null ? intent.getStringExtra("title") : defaultTitle,
              intent.getStringExtra("message") != null ? intent.getStringExtra("message") : ""
      );
  }

}
