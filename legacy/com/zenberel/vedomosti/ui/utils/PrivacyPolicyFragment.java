/*
 * Fragment that shows the bundled privacy_policy.html asset in a WebView. onCreateView inflates
 * the layout, binds webView through ButterKnife.a, then loads the page. The toolbar title comes
 * from the terms_and_conditions string, and the home button stays disabled.
 */
package com.zenberel.vedomosti.ui.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.BaseFragment;

import ru.vedomosti.android.R;

public class PrivacyPolicyFragment extends BaseFragment {

    public static PrivacyPolicyFragment newInstance() {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        return fragment;
    }

    /**
     * Package-private so the generated injector can assign it; null until onCreateView binds it.
     */
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.web_view_fragment, container, false);
        ButterKnife.a(this, v);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        return v;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.terms_and_conditions);
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return false;
    }
}
