/*
 * Binds the placeholder image of a YouTubeVideoViewHolder and makes a tap on it open the player;
 * reset drops the image reference again.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class YouTubeVideoViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final YouTubeVideoViewHolder target, Object source) {
        View view;
        // The quoted text names both the field and the click method in the error raised when the
        // id is missing.
        view = finder.findRequiredView(source, R.id.placeholderImageView, "field 'placeholderImageView' and method 'OnClick'");
        target.placeholderImageView = (PlaceholderImageView) view;
        // The debouncing listener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap opens the player once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.openPlayer();
            }
        });
    }

    /**
     * Only the field is cleared; the click listener stays on the view.
     */
    public static void reset(YouTubeVideoViewHolder target) {
        target.placeholderImageView = null;
    }
}
