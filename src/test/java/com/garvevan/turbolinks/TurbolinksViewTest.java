/*
 * Drives the Turbolinks view manager against a real view in the running React context, playing the
 * JS side's part. It sets props, sends commands by number, fires the WebView client's callbacks by
 * hand and reads back the events recorded as JS calls. The helpers all work on the view field, so
 * reassigning it redirects every later command and lookup. Each test starts from a fresh
 * MainActivity and a view with id 7.
 */
package com.garvevan.turbolinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.garvevan.MainActivity;
import com.garvevan.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TurbolinksViewTest {
  /**
   * Shares its host with the videos URL used below, which is what makes that visit same-host.
   */
  private static final String HOME = "https://app.example.com/home";

  private MainActivity activity;
  private ReactApplicationContext reactContext;
  private TurbolinksViewManager manager;
  private TurbolinksView view;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ReactInstanceManager instanceManager =
        ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    reactContext = instanceManager.getCurrentReactContext();
    manager = (TurbolinksViewManager) instanceManager.createViewManager("TurbolinksView");
    view = createView();
  }

  /**
   * Builds the view the way React Native does, in a themed context. Id 7 is what the event helper
   * matches, so events from other views are ignored.
   */
  private TurbolinksView createView() {
    TurbolinksView created = manager.createViewInstance(new ThemedReactContext(reactContext, activity));
    created.setId(7);
    return created;
  }

  /**
   * Sends a command the way the JS side does: by the number the manager maps its name to, with the
   * arguments wrapped in a JS-style array.
   */
  private void command(String name, Object... args) {
    manager.receiveCommand(view, manager.getCommandsMap().get(name), JavaOnlyArray.of(args));
  }

  private WebView webView() {
    // Reads the package-private session field, which is why this test sits in the same package as
    // TurbolinksView.
    return view.mSession.getWebView();
  }

  private WebViewClient client() {
    return shadowOf(webView()).getWebViewClient();
  }

  /** The last event of that name that the JS side received from the view. */
  private Map<String, Object> event(String name) {
    Map<String, Object> found = null;
    // Every recorded call is scanned and a match overwrites the last one, so the latest event
    // wins. A call holds the method name, view id, event name and payload map, in that order.
    for (Object[] call : reactContext.getJSCalls()) {
      if (call[0].equals("receiveEvent") && call[1].equals(7) && call[2].equals(name)) {
        found = ((ReadableMap) call[3]).toHashMap();
      }
    }
    assertNotNull("no " + name + " event", found);
    return found;
  }

  /**
   * Matches on event name alone, across all views, so it relies on this view being the only one
   * sending events.
   */
  private long count(String name) {
    return reactContext.getJSCalls().stream().filter(call -> call[2].equals(name)).count();
  }

  @Test
  public void loadsTheUrlAndReportsTheRequestAndRender() {
    // After setting the URL and activating, reload alone must load it and report exactly one
    // request start.
    manager.setUrl(view, HOME);
    command("activate");
    command("reload");
    assertEquals(HOME, shadowOf(webView()).getLastLoadedUrl());
    assertEquals(1, count("requestStarted"));

    // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand.
    client().onPageFinished(webView(), HOME);
    event("requestFinished");
    // Robolectric's WebView gives a page's URL as its title.
    assertEquals(webView().getTitle(), event("renderCompleted").get("title"));

    command("visit", "https://app.example.com/videos");
    assertEquals("https://app.example.com/videos", shadowOf(webView()).getLastLoadedUrl());
    CookieManager.getInstance().setCookie(HOME, "session=1");
    command("reloadCookies");
    // The visit and reloadCookies each start one request, taking the count from one to three, and
    // reloadCookies also empties the cookie store.
    assertEquals(3, count("requestStarted"));
    assertTrue(CookieManager.getInstance().getCookie(HOME) == null);

    command("evaluateJavascript", "Turbolinks.visit('/')");
    assertEquals("Turbolinks.visit('/')", shadowOf(webView()).getLastEvaluatedJavascript());
    // A command id missing from the map, such as 99, must be rejected rather than ignored.
    assertThrows(IllegalArgumentException.class,
        () -> manager.receiveCommand(view, 99, JavaOnlyArray.of()));

    // One colour is expected to reach the view, its inner Turbolinks view, the progress view and
    // the window behind the activity.
    manager.setBackground(view, Color.RED);
    assertEquals(Color.RED, ((ColorDrawable) view.getBackground()).getColor());
    assertEquals(Color.RED, ((ColorDrawable) view.turbolinksView.getBackground()).getColor());
    assertEquals(Color.RED, ((ColorDrawable) view.progressView.getBackground()).getColor());
    assertEquals(Color.RED, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
  }

  @Test
  public void proposedVisitStaysOnTheSameHostAndOpensOtherHostsOutside() {
    command("visit", HOME);

    // A same-host link stays in the WebView and reaches JS as a visit proposal with the advance
    // action.
    assertTrue(client().shouldOverrideUrlLoading(webView(), "https://app.example.com/videos"));
    assertEquals("https://app.example.com/videos", event("visit").get("url"));
    assertEquals("advance", event("visit").get("action"));

    // A link to another host opens through an ACTION_VIEW intent and sends no visit event, so the
    // count stays at one.
    client().shouldOverrideUrlLoading(webView(), "https://other.example.org/page");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("https://other.example.org/page"), intent.getData());
    assertEquals(1, count("visit"));
  }

  @Test
  public void errorsGiveTheirCodeAndStatus() {
    command("visit", HOME);

    // A positive number such as 404 must come out as code 0, and ERROR_HOST_LOOKUP as code 1. In
    // both cases the raw number is passed on as statusCode.
    client().onReceivedError(webView(), 404, "Not found", HOME);
    assertEquals(Map.of("code", 0, "statusCode", 404), event("error"));
    client().onReceivedError(webView(), WebViewClient.ERROR_HOST_LOOKUP, "No host", HOME);
    assertEquals(Map.of("code", 1, "statusCode", WebViewClient.ERROR_HOST_LOOKUP), event("error"));

    // A dynamic proxy that answers true to every method makes isForMainFrame report a main-frame
    // request.
    WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> true);
    client().onReceivedHttpError(webView(), mainFrame,
        new WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null));
    // A main-frame HTTP error is reported like a positive error number: code 0 with the response
    // status.
    assertEquals(Map.of("code", 0, "statusCode", 503), event("error"));
  }

  @Test
  public void pageScriptPostsMessagesOnTheHandlerName() {
    // Before a handler name is set, the page script reaches the view under the default interface
    // name.
    command("activate");
    ((TurbolinksView) shadowOf(webView()).getJavascriptInterface("turbolinksDemo")).postMessage("hello");
    assertEquals("hello", event("message").get("message"));

    // On an active view, a new name registers the interface at once.
    manager.setMessageHandler(view, "garvevan");
    assertEquals(view, shadowOf(webView()).getJavascriptInterface("garvevan"));

    // A fresh view named before activation must still register under that name once activated.
    view = createView();
    manager.setMessageHandler(view, "beforeActivation");
    command("activate");
    assertEquals(view, shadowOf(webView()).getJavascriptInterface("beforeActivation"));
  }
}
