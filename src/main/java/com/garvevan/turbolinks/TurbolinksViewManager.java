/*
 * Connects TurbolinksView to React Native as the "TurbolinksView" component. It creates one view
 * per instance and registers it with an rnscreens LifecycleHelper from creation until it is
 * dropped. Three props (url, messageHandler, background) are forwarded to the view. The view's
 * native event names are mapped to bubbled JavaScript handler props. Integer command ids dispatch
 * reload, script evaluation, cookie clearing, visits and activation.
 */
package com.garvevan.turbolinks;

import android.util.Log;

import com.basecamp.turbolinks.TurbolinksSession;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.swmansion.rnscreens.LifecycleHelper;

import java.util.Map;

public class TurbolinksViewManager extends SimpleViewManager<TurbolinksView> {
  private LifecycleHelper mLifecycleHelper = new LifecycleHelper();
  private TurbolinksSession mSession;

  /**
   * These ids must match the values in getCommandsMap, since JavaScript sends the number and
   * receiveCommand switches on it.
   */
  public static final int COMMAND_RELOAD = 1;
  public static final int COMMAND_EVALUATE_JAVASCRIPT = 2;
  public static final int COMMAND_RELOAD_COOKIES = 3;
  public static final int COMMAND_VISIT = 4;
  public static final int COMMAND_ACTIVATE = 5;

  @Override
  public TurbolinksView createViewInstance(ThemedReactContext reactContext) {
    // Logging dereferences the current activity, so a view can only be created while an activity
    // is attached.
    Log.d("Turbolinks", reactContext.getCurrentActivity().toString());
    // This turns on the library's global debug logging each time a view is created.
    TurbolinksSession.setDebugLoggingEnabled(true);
    TurbolinksView view = new TurbolinksView(reactContext);
    // Registration lasts until onDropViewInstance unregisters the same view.
    mLifecycleHelper.register(view);
    return view;
  }

  private void activate(final TurbolinksView turbolinksView) {
    turbolinksView.activate();
  }

  @Override
  public void onDropViewInstance(TurbolinksView view) {
    // The view is unregistered before the base class finishes dropping it.
    mLifecycleHelper.unregister(view);
    super.onDropViewInstance(view);
  }

  @ReactProp(name = "url")
  public void setUrl(TurbolinksView view, String url) {
    view.setUrl(url);
  }

  @ReactProp(name = "messageHandler")
  public void setMessageHandler(TurbolinksView view, String messageHandler) {
    view.setMessageHandler(messageHandler);
  }

  @ReactProp(name = "background")
  public void setBackground(TurbolinksView view, int color) {
    view.setBackgroundColor(color);
  }

  @Override
  public Map getExportedCustomBubblingEventTypeConstants() {
    // Each key is an event name sent by receiveEvent, and its "bubbled" entry names the JavaScript
    // prop that receives it. For example, "error" is delivered to onError.
    return MapBuilder.builder()
            .put("visit",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onVisit")))
            .put("renderCompleted",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onRenderCompleted")))
            .put("message",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onMessage")))
            .put("error",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onError")))
            .put("requestFinished",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onRequestFinished")))
            .put("requestStarted",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onRequestStarted")))
            .put("didFocus",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onDidFocus")))
            .put("didUnfocus",
                    MapBuilder.of(
                            "phasedRegistrationNames",
                            MapBuilder.of("bubbled", "onDidUnfocus")))
            .build();
  }

  @Override
  public Map<String, Integer> getCommandsMap() {
    // JavaScript looks up these names to get the integer it passes back to receiveCommand.
    return MapBuilder.of(
            "reload", COMMAND_RELOAD,
            "evaluateJavascript", COMMAND_EVALUATE_JAVASCRIPT,
            "reloadCookies", COMMAND_RELOAD_COOKIES,
            "visit", COMMAND_VISIT,
            "activate", COMMAND_ACTIVATE
              );
  }

  @Override
  public void receiveCommand(
          TurbolinksView root,
          int commandId,
          ReadableArray args) {
    // Both assertions fail fast if React passes a null view or null arguments.
    Assertions.assertNotNull(root);
    Assertions.assertNotNull(args);
    switch (commandId) {
      case COMMAND_RELOAD:
        root.reload();
        return;
      case COMMAND_EVALUATE_JAVASCRIPT:
        // Both "evaluateJavascript" and "visit" read their single string argument from index 0.
        root.evaluateJavascript(args.getString(0));
        return;
      case COMMAND_RELOAD_COOKIES:
        root.reloadCookies();
        return;
      case COMMAND_VISIT:
        root.visit(args.getString(0));
        return;
      case COMMAND_ACTIVATE:
        activate(root);
        return;
      default:
        // Any id not listed above, such as 6, is rejected with an exception that names the id and
        // this class.
        throw new IllegalArgumentException(String.format(
                "Unsupported command %d received by %s.",
                commandId,
                getClass().getSimpleName()));
    }
  }

  @Override
  public String getName() {
    // JavaScript looks up the native component under this name.
    return "TurbolinksView";
  }
}
