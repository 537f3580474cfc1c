/*
 * Lets the video tests open PlayerActivity the way the JS side does. video builds the map a video
 * arrives as. playVideo starts MainActivity, calls VideoModule.playVideo and builds PlayerActivity
 * from the intent the module started. playerManager reaches the activity's private player manager.
 */
package com.garvevan.video.activities;

import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.garvevan.MainActivity;
import com.garvevan.MainApplication;
import com.garvevan.video.VideoModule;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Opens PlayerActivity as the JS side does: VideoModule.playVideo from MainActivity. */
final class PlayerLauncher {
  private PlayerLauncher() {}

  /** A video as the JS side sends it, with one subtitle a locale. */
  static JavaOnlyMap video(String hls, int id, String previewUrl, String... locales) {
    // Each locale gets one subtitle entry. content_id is 100 plus the id, so id 1 gives 101, and
    // preview_url may be null.
    Object[] subtitles = new Object[locales.length];
    for (int i = 0; i < locales.length; i++) {
      subtitles[i] = JavaOnlyMap.of("source", "file:///subtitles/" + locales[i] + ".vtt", "locale", locales[i]);
    }
    return JavaOnlyMap.of("hls", hls, "subtitles", JavaOnlyArray.of(subtitles), "preview_url", previewUrl,
        "title", "Video " + id, "content_id", 100 + id, "id", id);
  }

  static ActivityController<PlayerActivity> playVideo(JavaOnlyMap options, JavaOnlyMap... videos) {
    // MainActivity is set up first so the React context has a current activity for the module to
    // start the player from.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    ((MainApplication) main.get().getApplication()).getReactNativeHost().getReactInstanceManager()
        .getCurrentReactContext().getNativeModule(VideoModule.class)
        .playVideo(JavaOnlyArray.of((Object[]) videos), options);
    // Built from the intent the module started, so the player receives exactly the extras the
    // module packed.
    ActivityController<PlayerActivity> player =
        Robolectric.buildActivity(PlayerActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
    main.pause().stop(); // behind the player, as on a device
    return player;
  }

  static PlayerManager playerManager(PlayerActivity activity) {
    // Read by reflection because the field is private.
    return ReflectionHelpers.getField(activity, "playerManager");
  }
}
