/*
 * Hosts a WebView inside a list row. loadBody builds a fresh one, and attachWebView moves in an
 * existing one. loadBody passes the box body and the view to an OnWebViewLoadedListener. Page
 * script then reports its content height through the interface registered as "Android", and that
 * height becomes the view's layout height. bindBox does nothing, so content reaches this holder
 * only through those two methods.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.common

import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface

import com.zenberel.utils.DIP
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.model.cache.openedDocument.boxes.Unknown
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter.ListModel.BoxEvents
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.viewholders.ArticleItemViewHolder
import com.zenberel.vedomosti.presentation.ui.views.ResizableWebView

class WebViewItemViewHolder(itemView: View) : ArticleItemViewHolder(itemView) {

    /**
     * The view that height reports resize; it stays null until loadBody or attachWebView runs.
     */
    private var webView: ResizableWebView? = null

    fun loadBody(listener: OnWebViewLoadedListener, box: Unknown) {

        val viewGroup = itemView as ViewGroup
        viewGroup.removeAllViews()

        val context = itemView.getContext()
        webView = ResizableWebView(context)
        webView!!.settings.javaScriptEnabled = true
        webView!!.addJavascriptInterface(WebAppJavaScriptInterface(), "Android")

        // Added with zero height, so the row stays collapsed until the page reports its height
        // through onHeightChange.
        viewGroup.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))

        listener.onWebViewLoaded(box.body!!, webView!!)
    }

    fun attachWebView(webView: ResizableWebView?) {
        if (webView == null) return

        val viewGroup = itemView as ViewGroup
        val parent = webView.parent as ViewGroup
        // A View can have only one parent, so it is detached from its current one first; the cast
        // requires that it still has one.
        parent.removeView(webView)
        viewGroup.removeAllViews()
        viewGroup.addView(webView)

        // Reload a web view that has not finished loading or was laid out with no height
        if (VDApplication.isOnline()) {
            if (!webView.pageLoaded || webView.height == 0) {
                webView.reload()
            }
        }

        this.webView = webView
    }

    override fun bindBox(item: Any, openedDocument: OpenedDocument, boxEvents: BoxEvents, index: Int) {

    }

    private inner class WebAppJavaScriptInterface {

        @JavascriptInterface
        fun onHeightChange(height: String) {
            // Accepts integer or decimal strings: "412.5" fails parseInt, parses as 412.5, and is
            // truncated to 412 before DIP.toPx.
            val px: Number = try {
                Integer.parseInt(height)
            } catch (e: NumberFormatException) {
                java.lang.Double.parseDouble(height)
            }
            val view = webView!!
            // Bridge calls arrive off the UI thread, so the layout change is posted to the view.
            view.post {
                view.layoutParams.height = DIP.toPx(px.toInt())
                view.requestLayout()
            }
        }
    }

    fun interface OnWebViewLoadedListener {
        fun onWebViewLoaded(body: String, webView: ResizableWebView)
    }
}
