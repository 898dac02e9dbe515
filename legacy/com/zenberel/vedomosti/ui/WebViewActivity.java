/*
 * Activity that shows the HTML body of a content box in a WebView under a styled toolbar.
 * openWebView starts it from the current MainActivity and passes the box as a serializable extra.
 * onCreate reads the box back and loads its body.
 */
package com.zenberel.vedomosti.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.boxes.Box;
import com.zenberel.vedomosti.model.boxes.UnknownInset;

import ru.vedomosti.android.R;

public class WebViewActivity extends BaseActivity {

    WebView webView;
    Toolbar toolbar;

    public static void openWebView(Box box) {
        MainActivity activity = MainActivity.getCurrentActivity();
        // With no current MainActivity, nothing is started.
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webview-box", box);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.a(this);
        a(toolbar);
        setupActionBar();
        // The extra must hold an UnknownInset; any other Box type fails this cast.
        UnknownInset box = (UnknownInset) getIntent().getSerializableExtra("webview-box");
        // The body is loaded as UTF-8 HTML with a fixed base URL, against which relative
        // references in the body resolve.
        webView.loadDataWithBaseURL("https://a.publisher.example",box.getBody(), "text/html", "UTF-8", null);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void setupActionBar() {
        ActionBar actionBar = g();
        actionBar.a(new ColorDrawable(getResources().getColor(R.color.seashell_peach)));
        Drawable upArrowDrawable = ContextCompat.a(this, R.drawable.abc_ic_clear_mtrl_alpha);
        // SRC_ATOP keeps the clear icon's shape and paints it in the del_rio color.
        upArrowDrawable.setColorFilter(getResources().getColor(R.color.del_rio), PorterDuff.Mode.SRC_ATOP);
        actionBar.b(upArrowDrawable);
        actionBar.a(true);
        actionBar.c(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts as back, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
