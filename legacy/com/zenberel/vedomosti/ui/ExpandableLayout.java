/*
 * A vertical layout around a text view. When the text runs past maxLines lines, it clips the text
 * and shows an icon button and a label that toggle between clipped and full text by animating this
 * layout's height. setText flags a remeasure; the next onMeasure lays out the unlimited text,
 * records its full height, applies the limit, shows the controls and notes the clipped height.
 * Clicks on the text, icon or label all reach onClick.
 */
package com.zenberel.vedomosti.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.vedomosti.R;

public class ExpandableLayout extends LinearLayout implements View.OnClickListener {
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private static final String TAG = ExpandableLayout.class.getSimpleName();
    private static final int DEFAULT_ANIM_DURATION_MS = 300;
    private static final int DEFAULT_MAX_LINES = 16;


    protected TextView expandableText;
    protected TextView expandButtonText;
    protected ImageButton expandCollapseButton;

    private SparseBooleanArray expandedStates;
    private int position;

    private boolean needsRemeasure;
    /**
     * The flag is true while the text is limited to maxLines: onMeasure applies the limit and
     * onClick animates back to expandedHeight when it is true, so the layout starts clipped.
     */
    private boolean expanded = true;
    private int maxLines;
    private String expandText;
    private String collapseText;
    private int fullTextHeight;

    /**
     * Height of everything in the layout except the text view, read after layout; the animation
     * subtracts it to get the text's maximum height.
     */
    private int collapsedOffset;
    /**
     * Measured height of the whole layout with the text clipped and the controls shown; the
     * animation's target when the flag becomes true again.
     */
    private int expandedHeight;

    private Drawable expandIcon;
    private Drawable collapseIcon;
    private int animationDuration;
    private float minAlpha;
    private boolean animating;

    private OnExpandStateChangeListener listener;


    public ExpandableLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public ExpandableLayout(final Context context) {
        this(context, null);
    }

    @Override
    public void setOrientation(final int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(final View view) {
        // The controls become visible only after a remeasure finds more than maxLines lines, so
        // clicks on short text do nothing.
        if (expandCollapseButton.getVisibility() != View.VISIBLE) {
            return;
        }
        expanded = !expanded;
        expandCollapseButton.setImageDrawable(expanded ? expandIcon : collapseIcon);
        expandButtonText.setText(expanded ? expandText : collapseText);

        if (expandedStates != null) {
            expandedStates.put(position, expanded);
        }

        animating = true;
        ExpandCollapseAnimation expandCollapseAnimation;
        if (expanded) {
            expandCollapseAnimation = new ExpandCollapseAnimation(this, getHeight(), expandedHeight);
        } else {
            // The growing target is the current height plus the hidden part of the text. Example:
            // layout 400 px, text view 320 px and full text 800 px give 400 + 800 - 320 = 880.
            expandCollapseAnimation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + fullTextHeight - expandableText.getHeight());
        }
        expandCollapseAnimation.setFillAfter(true);
        expandCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text drops to minAlpha as the animation starts, and the per-frame step fades
                // it back up.
                applyAlphaAnimation(expandableText, minAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (listener != null) {
                    // The listener receives the inverse of the flag, so its isExpanded is true
                    // when the full text is showing.
                    listener.onExpandStateChanged(expandableText, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        clearAnimation();
        startAnimation(expandCollapseAnimation);

    }

    /**
     * Returning true while animating claims every touch for this layout, so the clickable children
     * get no clicks mid-animation.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Шунтируем события, если идет анимация
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindViews needs children with ids expandable_text, expand_collapse and
        // expandButtonTextView to be present once inflation finishes.
        bindViews();
    }

    /**
     * Does real work only once after each setText; a GONE layout leaves the request pending until
     * it is visible again.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // No remeasure requested or hidden?
        if (!needsRemeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Try with text at max lines
        needsRemeasure = false;

        expandCollapseButton.setVisibility(GONE);
        expandButtonText.setVisibility(GONE);
        expandableText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Now set the text that we want to be expandable
        if (expandableText.getLineCount() > maxLines) {
            fullTextHeight = measureTextHeight(expandableText);

            // Начинаем с сжатого состояния
            if (expanded) {
                expandableText.setMaxLines(maxLines);
            }
        } else { // no text to expand...
            // Text within maxLines keeps the controls gone and its full height, leaving nothing to
            // toggle.
            return;
        }

        expandCollapseButton.setVisibility(VISIBLE);
        expandButtonText.setVisibility(VISIBLE);

        // Measure again with the buttons visible and the line limit applied
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // collapsedOffset needs real on-screen heights, which exist only after layout, so it
            // is read in a posted runnable; expandedHeight can take the measured height right
            // away.
            expandableText.post(new Runnable() {
                @Override
                public void run() {
                    collapsedOffset = getHeight() - expandableText.getHeight();
                }
            });

            expandedHeight = getMeasuredHeight();
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }


    public void setText(final CharSequence text) {
        needsRemeasure = true;
        expandableText.setText(text);
        // Empty or null text hides the whole layout, which readAttributes left GONE from the
        // start.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        return expandableText == null ? "" : expandableText.getText();
    }

    /**
     * Attributes are read by index: 0 maxLines (default 16), 1 duration (300 ms), 2 minAlpha
     * (0.7), 3 and 4 icons, 5 and 6 label strings; missing icons fall back to the arrow drawables.
     */
    private void readAttributes(final AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);

        this.maxLines = attributes.getInt(0, DEFAULT_MAX_LINES);
        this.animationDuration = attributes.getInt(1, DEFAULT_ANIM_DURATION_MS);
        this.minAlpha = attributes.getFloat(2, 0.7f);
        this.expandIcon = attributes.getDrawable(3);
        this.collapseIcon = attributes.getDrawable(4);
        this.expandText = attributes.getString(5);
        this.collapseText = attributes.getString(6);

        if (expandIcon == null) {
            expandIcon = loadDrawable(getContext(), ru.vedomosti.android.R.drawable.arrow_down);
        }
        if (collapseIcon == null) {
            collapseIcon = loadDrawable(getContext(), ru.vedomosti.android.R.drawable.arrow_up);
        }
        attributes.recycle();

        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    private void bindViews() {
        expandableText = (TextView) findViewById(ru.vedomosti.android.R.id.expandable_text);
        expandableText.setOnClickListener(this);
        expandCollapseButton = (ImageButton) findViewById(ru.vedomosti.android.R.id.expand_collapse);
        expandCollapseButton.setImageDrawable(expanded ? expandIcon : collapseIcon);
        expandCollapseButton.setOnClickListener(this);
        expandButtonText = (TextView) findViewById(ru.vedomosti.android.R.id.expandButtonTextView);
        expandButtonText.setOnClickListener(this);
        expandButtonText.setText(expanded ? expandText : collapseText);
    }

    private static boolean isAtLeastHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlphaAnimation(View view, float alpha) {
        if (isAtLeastHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable loadDrawable(Context context, int drawable) {
        Resources resources = context.getResources();
        return isAtLeastLollipop() ? resources.getDrawable(drawable, context.getTheme()) : resources.getDrawable(drawable);
    }


    class ExpandCollapseAnimation extends Animation {
        private final View target;
        private final int startHeight;
        private final int endHeight;

        public ExpandCollapseAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame interpolates the layout height and caps the text at that height minus
            // collapsedOffset, so the text grows and shrinks with it. It also ramps alpha from
            // minAlpha to 1 unless minAlpha is exactly 1. Example: 400 to 880 at time 0.25 gives
            // 520; with an offset of 80 the text max is 440, and alpha is 0.7 + 0.3 × 0.25 =
            // 0.775.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            expandableText.setMaxHeight(newHeight - collapsedOffset);
            if (Float.compare(minAlpha, 1f) != 0) {
                applyAlphaAnimation(expandableText, minAlpha + (1 - minAlpha) * interpolatedTime);
            }
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    private static int measureTextHeight(final TextView textView) {
        // getLineTop at the line count is the bottom of the last line, which needs a text layout
        // such as onMeasure has just produced. Example: 20 lines of 40 px with 8 px padding top
        // and bottom give 816.
        int height = textView.getLayout().getLineTop(textView.getLineCount());
        height += textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return height;
    }
}
