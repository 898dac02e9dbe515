/*
 * Shows one Image full screen, with its title and source, all passed as intent extras by start.
 * onCreate binds the views, sets up the action bar with a custom layout and a transparent
 * background, and loads the image variant closest to the screen width. A tap on the image or the
 * frame calls toggleFullscreen, which flips isFullscreen, slides the info panel out or back in,
 * and applies the matching system UI flags. The status bar colour is changed on resume and on back
 * press on API 21 and above.
 */
package com.zenberel.vedomosti.ui.fullscreen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.ui.BaseActivity;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.utils.Utils;

import ru.vedomosti.android.R;

/**
 * Активити с подходящей под ориентацию устройства фотографией.
 */
public class FullscreenPhotoActivity extends BaseActivity {

    /**
     * Keys shared between start, which writes the extras, and onCreate, which reads them.
     */
    private static final String INTENT_PARAM_IMAGE = "INTENT_PARAM_IMAGE";
    private static final String INTENT_PARAM_TITLE = "INTENT_PARAM_TITLE";
    private static final String INTENT_PARAM_SOURCE = "INTENT_PARAM_SOURCE";

    PlaceholderImageView placeholderImageView;

    TextView titleTextView;

    TextView sourceTextView;

    View infoContainer;

    View coloredProgressView;

    /**
     * Holds the action bar views bound in onCreate; its close button finishes the outer activity.
     */
    class ToolbarHandler {
        TextView toolbarTitle;

        private ToolbarHandler() {}

        void closeButtonClicked() {
            finish();
        }
    }

    private ToolbarHandler toolbarHandler = new ToolbarHandler();
    /**
     * Starts false, so the first tap enters fullscreen.
     */
    private boolean isFullscreen;

    /**
     * Filled by initUiFlags at the start of onCreate, before any toggle can read them.
     */
    private int hiddenUiFlags;
    private int visibleUiFlags;

    public static void start(Context ctx, Image image, String title, String source) {
        Intent intent = new Intent(ctx, FullscreenPhotoActivity.class);
        intent.putExtra(INTENT_PARAM_IMAGE, image);
        intent.putExtra(INTENT_PARAM_TITLE, title);
        intent.putExtra(INTENT_PARAM_SOURCE, source);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUiFlags();
        setContentView(R.layout.fullscreen_photo_fragment);
        // Must come after setContentView, because the views are looked up in the inflated content.
        ButterKnife.inject(this);

        ActionBar supportActionBar = g();
        supportActionBar.a(R.layout.multimedia_actionbar);
        supportActionBar.d(true);
        supportActionBar.a(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        supportActionBar.a(false);
        supportActionBar.c(false);

        // Binds toolbarTitle and the close-button listener into toolbarHandler; this has to run
        // before the title is set on the next line.
        ButterKnife.inject(toolbarHandler, g().a());

        toolbarHandler.toolbarTitle.setText(R.string.photo);

        // start always supplies an image; a launch without one fails when getClosestToScreenWidth
        // is called below.
        Image image = (Image) getIntent().getSerializableExtra(INTENT_PARAM_IMAGE);
        String title = getIntent().getStringExtra(INTENT_PARAM_TITLE);
        String source = getIntent().getStringExtra(INTENT_PARAM_SOURCE);

        placeholderImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        placeholderImageView.setForeground(null);
        // Making the inner ImageView clickable lets taps on the photo itself reach the toggle
        // listener below.
        placeholderImageView.getImageView().setClickable(true);

        placeholderImageView.setPlaceholderImageViewListener(new PlaceholderImageView.PlaceholderImageViewListener() {
            @Override
            public void onLoadStarted() {
                coloredProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFinished(boolean hasError) {
                // The progress view is hidden whether or not loading failed.
                coloredProgressView.setVisibility(View.GONE);
            }
        });

        placeholderImageView.getImageView().setOnClickListener(v -> {
            toggleFullscreen();
        });

        ImageVariant variant = image.getClosestToScreenWidth(Utils.getScreenWidth(this));

        placeholderImageView.loadImage(variant);

        titleTextView.setText(title);
        sourceTextView.setText(source);
    }

    void onFrameLayoutClicked() {
        toggleFullscreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(R.color.dune));
    }

    @Override
    public void onBackPressed() {
        // The colour and the visible flags are reapplied after the base back handling has run.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(R.color.dust_storm));

        applySystemUiFlags(visibleUiFlags);
    }

    private void toggleFullscreen() {
        isFullscreen = !isFullscreen;

        int uiFlags;
        if (isFullscreen) {
            uiFlags = hiddenUiFlags;
            g().d();
        } else {
            g().c();
            toolbarHandler.toolbarTitle.setText(R.string.photo);
            uiFlags = visibleUiFlags;
        }

        // The start offset is set explicitly before each animation. With a panel 200 px high,
        // entering fullscreen goes from 0 to 200 (slides down out of view), and leaving goes from
        // 200 back to 0, even if a previous animation did not finish.
        infoContainer.setTranslationY(isFullscreen ? 0 : infoContainer.getHeight());
        infoContainer.animate().translationYBy(isFullscreen ? infoContainer.getHeight() : -infoContainer.getHeight()).start();

        applySystemUiFlags(uiFlags);
    }

    private void applySystemUiFlags(int flags) {
        // setSystemUiVisibility is applied only from KITKAT (API 19), matching the @TargetApi on
        // initUiFlags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @TargetApi(19)
    private void initUiFlags() {
        // Hidden mode only sets the fullscreen flag; visible mode keeps a stable layout so the
        // content does not jump when system bars return.
        hiddenUiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN;
        visibleUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }
}
