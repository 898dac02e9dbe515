/*
 * Shows a "what's new" page once per app version. showIfNewVersion compares the current version
 * with the one stored in default shared preferences, then records the current version. It looks up
 * that version's HTML in the what_new.json asset through loadVersionHtml, and only non-empty HTML
 * opens the fragment. The fragment receives the HTML as an argument and renders it in a WebView.
 * On phones the toolbar shows a clear icon while the fragment is resumed.
 */
package com.zenberel.vedomosti.ui.whatnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectReader;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.utils.JSONUtils;
import com.zenberel.vedomosti.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

import ru.vedomosti.android.R;

public class WhatNewFragment extends BaseFragment {

    private static final String FRAGMENT_ARGUMENT_HTML = "FRAGMENT_ARGUMENT_HTML";
    private final static String SHARED_PREF_LAST_VERSION_SHOWN = "SHARED_PREF_LAST_VERSION_SHOWN";

    WebView webView;

    public static void showIfNewVersion(MainActivity context) {
        String currentVersion = Utils.getAppVersion();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String lastVersionShown = prefs.getString(SHARED_PREF_LAST_VERSION_SHOWN, null);
        // A null stored value means nothing has been shown yet, so the check falls through.
        if ((lastVersionShown != null) && (lastVersionShown.equals(currentVersion))) {
            return;
        }

        // The version is saved before the HTML is looked up, so a version with no entry is still
        // marked as shown and is never retried.
        prefs.edit().putString(SHARED_PREF_LAST_VERSION_SHOWN, currentVersion).apply();
        String html = loadVersionHtml(currentVersion);
        // Covers both null, from a missing key or a read failure, and an empty entry.
        if (!TextUtils.isEmpty(html)) {
            Bundle bundle = new Bundle();
            bundle.putString(FRAGMENT_ARGUMENT_HTML, html);
            WhatNewFragment fragment = new WhatNewFragment();
            fragment.setArguments(bundle);
            context.setLogoVisible(VDApplication.isTablet());
            MainActivity.showTitledFragment(context, fragment, R.string.whats_new);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.what_new_fragment, container, false);
        ButterKnife.a(this, view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The asset base URL lets relative links, images and scripts in the stored HTML resolve
        // against the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", getArguments().getString(FRAGMENT_ARGUMENT_HTML), "text/html", "utf-8", null);

        return view;
    }

    void leaveReply() {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject comes from
        // the rate_email_theme string.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@news.example", null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@news.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, VDApplication.getInstance().getResources().getString(R.string.rate_email_theme));
        MainActivity.getCurrentActivity().startActivity(Intent.createChooser(intent, "Send email..."));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!VDApplication.isTablet())
            getMainActivity().getToolbar().setNavigationIcon(R.drawable.icn_clear);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the icon on pause keeps the clear icon from carrying over to the next fragment
        // shown in the toolbar.
        if (!VDApplication.isTablet())
            getMainActivity().getToolbar().setNavigationIcon(null);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.whats_new);
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return false;
    }

    /**
     * Expects JSON shaped like {"versions": {"<version>": "<html>"}} and returns the entry's text.
     * It returns null when the key is absent or when the asset cannot be read or parsed.
     */
    private static String loadVersionHtml(String currentVersion) {
        String versionHtml = null;
        InputStream is = null;
        try {
            is = VDApplication.getInstance().getAssets().open("what_new.json");
            ObjectReader reader = JSONUtils.getObjectMapper().reader();
            JsonNode config = reader.readTree(is);
            if (config.has("versions")) {
                JsonNode allVersions = config.get("versions");
                if (allVersions.has(currentVersion)) {
                    versionHtml = allVersions.get(currentVersion).asText();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Close errors are only printed, so the result read so far is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return versionHtml;
    }
}
