// Stand-in for Turbolinks Android's TurbolinksSession (no registry serves it): a real WebView.
package com.basecamp.turbolinks;

import android.content.Context;
import android.view.*;
import android.webkit.*;

public class TurbolinksSession {
  private final WebView webView;
  private TurbolinksAdapter adapter;
  private View progressView;
  private ViewGroup view;

  private TurbolinksSession(Context c) {
    webView = new WebView(c);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      public void onPageFinished(WebView v, String url) {
        detach(progressView);
        adapter.onPageFinished();
        adapter.visitCompleted();
      }
      public void onReceivedError(WebView v, int errorCode, String d, String url) {
        adapter.onReceivedError(errorCode);
      }
      public void onReceivedHttpError(WebView v, WebResourceRequest r, WebResourceResponse res) {
        if (r.isForMainFrame()) adapter.requestFailedWithStatusCode(res.getStatusCode());
      }
      public boolean shouldOverrideUrlLoading(WebView v, String url) {
        adapter.visitProposedToLocationWithAction(url, "advance");
        return true;
      }
    });
  }

  public static TurbolinksSession getNew(Context c) { return new TurbolinksSession(c); }
  public static void setDebugLoggingEnabled(boolean on) {}
  public void setScreenshotsEnabled(boolean on) {}
  public TurbolinksSession adapter(TurbolinksAdapter a) { adapter = a; return this; }
  /**
   * The activity is dropped in this stub, while Turbolinks Android keeps it for the session.
   */
  public TurbolinksSession activity(android.app.Activity a) { return this; }
  /**
   * The indicator id and delay are ignored here, while Turbolinks Android uses them to show the
   * progress indicator after that delay.
   */
  public TurbolinksSession progressView(View v, int indicatorId, int delay) { progressView = v; return this; }

  public TurbolinksSession view(TurbolinksView v) { detach(webView); v.removeAllViews(); (view = v).addView(webView); return this; }
  public void addJavascriptInterface(Object o, String name) { webView.addJavascriptInterface(o, name); }
  public WebView getWebView() { return webView; }

  public void visit(String url) {
    detach(progressView);
    if (view != null && progressView != null) view.addView(progressView);
    webView.loadUrl(url);
  }

  private static void detach(View v) {
    if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
  }
}
