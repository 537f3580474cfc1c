// Stand-in for pushy-react-native's PushReceiver, which hands the push to the React Native runtime
// (not here): a plain BroadcastReceiver.
package me.pushy.sdk.react.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {}
}
