/*
 * Exposes one bridge method that opens the native player screen: playVideo turns the script-side
 * source array and options map into intent extras and starts PlayerActivity from whichever
 * activity is current. getName gives the name the module is registered under on the script side.
 */
package com.garvevan.video;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.garvevan.video.activities.PlayerActivity;

public class VideoModule extends ReactContextBaseJavaModule {
    /**
     * Extra keys shared with PlayerActivity, which reads the source list and the options bundle
     * back under these same names.
     */
    public static final String INTENT_VIDEO_SOURCES = "videoSources";
    public static final String INTENT_VIDEO_OPTIONS = "options";

    public VideoModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void playVideo(ReadableArray videoSources, ReadableMap options) {
        Activity activity = this.getCurrentActivity();
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra(INTENT_VIDEO_SOURCES, Arguments.toList(videoSources));
        intent.putExtra(INTENT_VIDEO_OPTIONS, Arguments.toBundle(options));
        activity.startActivity(intent);
    }

    @Override
    public String getName() {
        return "VideoModule";
    }
}
