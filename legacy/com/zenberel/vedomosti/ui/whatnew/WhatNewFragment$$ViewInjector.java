/*
 * Generated binder for WhatNewFragment: inject stores the web view and wires leaveReplyButton to
 * target.leaveReply through a DebouncingOnClickListener, which drops rapid repeat clicks. reset
 * only clears webView and leaves the click listener on the button.
 */
package com.zenberel.vedomosti.ui.whatnew;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class WhatNewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WhatNewFragment target, Object source) {
    target.webView = (WebView) finder.a(source, R.id.webView, "field 'webView'");
    finder.a(source, R.id.leaveReplyButton, "method 'leaveReply'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.leaveReply();
        }
      });
  }

  public static void reset(WhatNewFragment target) {
    target.webView = null;
  }
}
