/*
 * Horizontal row of star images used to pick a rating. initStars rebuilds the children from
 * rateMax and rateCurrent, filling the first rateCurrent stars. Every constructor calls it, so a
 * new view shows five empty stars. A click on a star maps its child index to a rating and goes
 * through setRate, which rebuilds the row and notifies the listener.
 */
package com.zenberel.vedomosti.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenberel.utils.DIP;

import ru.vedomosti.android.R;

/**
 * Представление для отображения рейтинга.
 *
 */
public class RateSelectView extends LinearLayout implements View.OnClickListener {

    private int rateMax = 5;
    private int rateCurrent = 0;
    private boolean selectionEnabled = true;
    private OnRateSelectListener listener;

    public RateSelectView(Context context) {
        super(context);
        initStars();

    }

    public RateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStars();
    }

    public RateSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStars();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public RateSelectView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initStars();
    }

    /**
     * Removes all children first so that repeated calls replace the stars rather than append more.
     * The row holds only stars, so a child's index equals its star index, which onClick relies on.
     */
    private void initStars() {
        removeAllViews();

        for (int i = 0; i < rateMax; i++) {
            ImageView star = new ImageView(getContext());
            star.setOnClickListener(this);
            // With rateCurrent 3 and rateMax 5, stars 0 to 2 are full and stars 3 to 4 are empty;
            // a rating above the maximum fills them all.
            if (i < rateCurrent) {
                star.setImageResource(R.drawable.star_full);
            } else {
                star.setImageResource(R.drawable.star_empty);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            star.setPadding(DIP.toPx(5), DIP.toPx(5), DIP.toPx(5), DIP.toPx(5));
            layoutParams.gravity = Gravity.CENTER;

            // Добавляем отступ слева, если это не первая звезда
            if (i != 0) {
                layoutParams.leftMargin = DIP.toPx(20);
            }

            addView(star, layoutParams);
        }
    }

    /**
     * Rebuilds every star and calls the listener even when invoked from code rather than by a
     * click.
     */
    public void setRate(int current, int max) {
        rateCurrent = current;
        rateMax = max;
        initStars();

        if (listener != null) {
            listener.onRateSelected(rateCurrent);
        }
    }

    @Override
    public void onClick(View v) {
        // When selection is disabled, clicks are ignored, but setRate still changes the rating.
        if (selectionEnabled) {
            for (int i = 0; i < this.getChildCount(); i++) {
                if (this.getChildAt(i).equals(v)) {
                    // Ratings count from one: clicking the third star gives 3.
                    setRate(i + 1, rateMax);
                    break;
                }
            }
        }
    }

    public void setOnRateSelectListener(OnRateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnRateSelectListener {
        void onRateSelected(int rateCurrent);
    }

    public int getRateMax() {
        return rateMax;
    }

    public int getRateCurrent() {
        return rateCurrent;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }
}
