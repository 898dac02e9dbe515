/*
 * Binds WebViewActivity's webView and toolbar fields through the given finder to the views with
 * ids webView and webViewToolbar, casting each to its field type. reset sets both fields back to
 * null.
 */
package com.zenberel.vedomosti.ui;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.WebViewActivity target, Object source) {
    target.webView = (WebView) finder.a(source, R.id.webView, "field 'webView'");
    target.toolbar = (Toolbar) finder.a(source, R.id.webViewToolbar, "field 'toolbar'");
  }

  public static void reset(com.zenberel.vedomosti.ui.WebViewActivity target) {
    target.webView = null;
    target.toolbar = null;
  }
}
