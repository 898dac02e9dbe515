/*
 * Hosts an HTML inset in a WebView whose height follows its content. loadInset builds a new web
 * view with a JavaScript bridge and hands it to a callback, and setWebView moves an existing one
 * into this row. bind does nothing, so content arrives only through those two methods.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.boxes.UnknownInset;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.utils.ResizableWebView;

public class WebViewItemViewHolder extends ArticleItemViewHolder {


    /**
     * The bridge resizes whatever this field holds when it is called, so it follows the last
     * loadInset or setWebView.
     */
    private ResizableWebView webView;

    public WebViewItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    // Получает из страницы высоту контента и подгоняет под неё высоту WebView
    private class WebAppJavaScriptInterface {
        @JavascriptInterface
        public void onHeightChange(String height) {
            Number h;
            try {
                // Heights arrive as text: whole numbers parse as int, and others such as 120.5
                // parse as double and are truncated to 120 by intValue.
                h = Integer.parseInt(height);
            } catch (NumberFormatException ex) {
                h = Double.parseDouble(height);
            }
            final ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = DIP.toPx(h.intValue());
            if (MainActivity.getCurrentActivity() != null) {
                // Bridge calls arrive off the UI thread, so the new params are applied on it;
                // without a current main activity the height is not applied.
                MainActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setLayoutParams(params);
                    }
                });
            }
        }
    }

    @Override
    public void bind(Object object) {

    }

    public void loadInset(final OnWebViewLoadedListener callback, final UnknownInset inset) {
        ((ViewGroup)itemView).removeAllViews();
        webView = new ResizableWebView(itemView.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppJavaScriptInterface(), "Android");
        String html = wrapHtml(inset.getBody());
        webView.loadDataWithBaseURL("https://inset.example", html, "text/html", "UTF-8", null);

        ((ViewGroup)itemView).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));

        // The callback runs right after the load starts, before the page has finished, and gets
        // the view keyed by the inset id.
        callback.onWebViewLoaded(inset.getId(), webView);
    }

    public void setWebView(ResizableWebView wv) {
        ViewGroup root = (ViewGroup) itemView;
        // A view can have only one parent, so the web view is detached from its previous row
        // before it is added here.
        ViewGroup parent = (ViewGroup) wv.getParent();
        if (parent!=null){
            parent.removeView(wv);
        }
        root.removeAllViews();
        root.addView(wv);
        // On tablets a view that has not finished loading or has zero height is reloaded so the
        // page can report its height again.
        if (VDApplication.isTablet() && (!wv.isLoaded() || wv.getHeight() == 0)){
            wv.reload();
        }
        this.webView = wv;
    }

    public interface OnWebViewLoadedListener {

        void onWebViewLoaded(long id, ResizableWebView webView);

    }

    private String wrapHtml(String html) {
        String res = getHeightScript() + html;
        return res;
    }

    /**
     * Only defines onHeightChange; the inset's own HTML has to call it to trigger a resize.
     */
    private String getHeightScript() {
        return "<script>\n" +
                "function onHeightChange(height){\n"  +
                "console.log(height);" +
                "window.Android.onHeightChange(height);\n" +
                "}" +
                "</script>";
    }

}
