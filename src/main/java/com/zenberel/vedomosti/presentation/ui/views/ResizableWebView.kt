/*
 * WebView that installs its own WebViewClient so callers can check pageLoaded once a page has
 * finished loading.
 */
package com.zenberel.vedomosti.presentation.ui.views

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

class ResizableWebView(context: Context) : WebView(context) {
    /**
     * Becomes true on the first finished page load; nothing shown sets it back to false.
     */
    var pageLoaded: Boolean = false
        private set

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        this.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                pageLoaded = true
            }
        }
    }
}
