/*
 * Hosts a Turbolinks web view inside a React Native view and turns its callbacks into React events
 * addressed by this view's id. The session is created lazily by activate(), which runs on the
 * first visit() or on an explicit "activate" command. Methods that touch mSession, such as
 * visitCompleted and evaluateJavascript, rely on activation having already happened. currentUrl is
 * the shared state: visit() and setUrl() set it, reload() replays it, and link handling compares
 * hosts against it. Page scripts send messages back through a JavaScript interface registered
 * under messageHandler.
 */
package com.garvevan.turbolinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleObserver;

import com.basecamp.turbolinks.TurbolinksAdapter;
import com.basecamp.turbolinks.TurbolinksSession;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.garvevan.R;

import java.util.Objects;

public class TurbolinksView extends LinearLayout implements TurbolinksAdapter, LifecycleObserver {
  Context mContext;
  Activity mActivity;
  View progressView;
  TurbolinksSession mSession;
  com.basecamp.turbolinks.TurbolinksView turbolinksView;

  boolean activated = false;
  public String currentUrl;
  int currentScrollPosition = 0;
  /**
   * This is the name the page's script uses as the window object whose postMessage method reaches
   * this view.
   */
  public String messageHandler = "turbolinksDemo";


  public TurbolinksView(Context context) {
    super(context);
    // The progress view is inflated once here and only handed to the session later, in activate().
    progressView = LayoutInflater.from(context).inflate(R.layout.turbolinks_progress, turbolinksView, false);
    mContext = context;
    turbolinksView  = new com.basecamp.turbolinks.TurbolinksView(mContext);
    // The inner view fills this layout, and the frame callback in activate() sizes its children to
    // match.
    turbolinksView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(turbolinksView);
  }

  @Override
  public void onPageFinished() {
    WritableMap event = Arguments.createMap();
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "requestFinished", event);
  }

  @Override
  public void onReceivedError(int errorCode) {
    WritableMap event = Arguments.createMap();
    // A positive errorCode yields code 0 and any other value yields code 1, while the raw number
    // always goes in statusCode. For example, -2 gives code 1 with statusCode -2.
    if (errorCode > 0) {
      event.putInt("code", 0);
    } else {
      event.putInt("code", 1);
    }
    event.putInt("statusCode", errorCode);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "error", event);
  }

  @Override
  public void requestFailedWithStatusCode(int statusCode) {
    WritableMap event = Arguments.createMap();
    // HTTP failures are always reported with code 0, which matches the positive-code branch of
    // onReceivedError.
    event.putInt("code", 0);
    event.putInt("statusCode", statusCode);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "error", event);
  }

  @Override
  public void pageInvalidated() {
  }

  @Override
  public void visitCompleted() {
    WritableMap event = Arguments.createMap();
    // This reads the title from the session's WebView, so the view must already be activated.
    event.putString("title", mSession.getWebView().getTitle());
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "renderCompleted", event);
  }

  @Override
  public void visitProposedToLocationWithAction(String url, String action) {
    if (!Objects.equals(Uri.parse(currentUrl).getHost(), Uri.parse(url).getHost())) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      getContext().startActivity(intent);
    } else {
      WritableMap event = Arguments.createMap();
      event.putString("url", url);
      event.putString("action", action);
      ReactContext reactContext = (ReactContext) getContext();
      reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "visit", event);
    }
  }

  public void activate() {
    Log.d("TurbolinksView", "Activate");
    // The context is assumed to be the ThemedReactContext that the view manager passes in, so the
    // cast holds.
    mActivity = ((ThemedReactContext) mContext).getCurrentActivity();
    // Each activation builds a fresh session, so calling this again discards the link to the
    // previous one.
    mSession = TurbolinksSession.getNew(mContext);
    mSession.setScreenshotsEnabled(false);
    mSession.getWebView().requestFocus();
    // The progress view is shown through the stub id R.id.stub with a delay of 0.
    mSession.adapter(this).activity(mActivity).progressView(progressView, R.id.stub, 0).view(turbolinksView);
    mSession.addJavascriptInterface(this, messageHandler);
    // On the next frame only, every child the session placed in the inner view is measured and
    // laid out at exactly the inner view's measured size. Global-layout listeners are then
    // notified of the new layout.
    Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        for (int i = 0; i < turbolinksView.getChildCount(); i++) {
          View child = turbolinksView.getChildAt(i);
          child.measure(
                  MeasureSpec.makeMeasureSpec(turbolinksView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                  MeasureSpec.makeMeasureSpec(turbolinksView.getMeasuredHeight(), MeasureSpec.EXACTLY));
          child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        turbolinksView.getViewTreeObserver().dispatchOnGlobalLayout();
      }
    });
  }

  /**
   * The WebView calls this from its own JavaScript thread, not the UI thread, and forwards the raw
   * string as a "message" event.
   */
  @JavascriptInterface
  public void postMessage(String message) {
    WritableMap event = Arguments.createMap();
    event.putString("message", message);
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "message", event);
  }

  /**
   * currentUrl is set before the visit, so the host check in visitProposedToLocationWithAction
   * compares against the page now being loaded.
   */
  public void visit(String url) {
    if (mSession == null) {
      activate();
    }
    currentUrl = url;
    mSession.visit(url);
    WritableMap event = Arguments.createMap();
    ReactContext reactContext = (ReactContext) getContext();
    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "requestStarted", event);
  }

  /**
   * Re-visiting also emits a new "requestStarted" event.
   */
  public void reload() {
    visit(currentUrl);
  }

  /**
   * The script's result is discarded, and the call needs an active session.
   */
  public void evaluateJavascript(String js) { mSession.getWebView().evaluateJavascript(js, new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String value) {
        // value is a JSON encoded string
      }
    }); }

  public void reloadCookies() {
    // On API 22 and above, all cookies are removed and flushed. Older devices go through
    // CookieSyncManager, which removes only session cookies before syncing. In both cases the page
    // is then reloaded.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      CookieManager.getInstance().removeAllCookies(null);
      CookieManager.getInstance().flush();
    } else {
      CookieSyncManager cookieSyncMngr = CookieSyncManager.getInstance();
      cookieSyncMngr.startSync();
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.removeSessionCookie();
      cookieSyncMngr.stopSync();
      cookieSyncMngr.sync();
    }
    reload();
  }

  /**
   * This only records the URL, and nothing loads until visit() or reload().
   */
  public void setUrl(String url) {
    currentUrl = url;
  }

  public void setMessageHandler(String handler) {
    this.messageHandler = handler;
    // Before activation the handler is registered by activate()
    if (mSession != null) {
      mSession.addJavascriptInterface(this, handler);
    }
  }

  /**
   * The color is applied to this layout, the inner view, the progress view and the current
   * activity's window, so no other color shows behind the page while it loads.
   */
  @Override
  public void setBackgroundColor(int color) {
    super.setBackgroundColor(color);
    turbolinksView.setBackground(new ColorDrawable(color));
    progressView.setBackground(new ColorDrawable(color));
    ((ReactContext) getContext()).getCurrentActivity().getWindow().getDecorView().setBackgroundColor(color);
  }
}
