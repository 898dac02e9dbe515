/*
 * Generated binder for PrivacyPolicyFragment: inject looks up the view with id web_view in source
 * through the finder and stores it in target.webView, and reset clears that field again.
 */
package com.zenberel.vedomosti.ui.utils;

import android.webkit.WebView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class PrivacyPolicyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PrivacyPolicyFragment target, Object source) {
    target.webView = (WebView) finder.a(source, R.id.web_view, "field 'webView'");
  }

  public static void reset(PrivacyPolicyFragment target) {
    target.webView = null;
  }
}
