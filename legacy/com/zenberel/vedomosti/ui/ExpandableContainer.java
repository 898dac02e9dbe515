/*
 * A vertical layout that moves the children declared inside it into an inner frame. When their
 * natural height exceeds a threshold, it clips the frame to a collapsed height under an overlay
 * and shows an expand bar. The first onMeasure decides whether the content is collapsible and
 * fixes the frame height. After that, setExpanded changes the height at once and a bar click
 * animates it with HeightAnimation. The flag and the expanded height survive state saves through
 * SavedState.
 */
package com.zenberel.vedomosti.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.utils.Log;

import ru.vedomosti.android.R;

public class ExpandableContainer extends LinearLayout {
    FrameLayout expandableContainer;

    View collapsedOverlay;

    View expandContainer;

    TextView expandTextView;

    ImageView expandImageView;

    private boolean expanded;
    private boolean collapsible;
    /**
     * Becomes true at the end of the first onMeasure; until then setExpanded only records the flag
     * and updates the bar's label, icon and overlay.
     */
    private boolean initialized = false;


    // Высота элемента в раскрытом состоянии
    private int expandedHeight;
    // высота содержимого, начиная с которой ExpandableContainer можно свернуть
    private int thresholdHeight;
    // высота свернутого состояния
    private int collapsedHeight;
    /**
     * Used for both the threshold and the collapsed height when the XML omits them, so by default
     * content taller than this is clipped to exactly this height.
     */
    private static final int defaultHeight = DIP.toPx(105);

    public ExpandableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialized = false;
        LayoutInflater inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        // Inflation runs before ButterKnife.inject, so expandableContainer is still null and
        // addView puts the layout's own views directly into this LinearLayout; only children added
        // after inject go into the frame.
        inflater.inflate(R.layout.expandable_container, this);
        ButterKnife.inject(this);

        expandContainer.setVisibility(GONE);
        collapsedOverlay.setVisibility(GONE);


        TypedArray a = context.obtainStyledAttributes(attrs, com.zenberel.vedomosti.R.styleable.ExpandableContainer);

        // Index 0 is read as the threshold and index 1 as the collapsed height.
        thresholdHeight = a.getDimensionPixelSize(0, defaultHeight);
        collapsedHeight = a.getDimensionPixelSize(1, defaultHeight);
        a.recycle();


    }

    private ExpandableContainerListener listener;

    public void setExpandableContainerListener(ExpandableContainerListener listener) {
        this.listener = listener;
    }

    public interface ExpandableContainerListener {
        void onExpandChanged(boolean expanded);
    }

    /**
     * Ignored once measurement has shown the content is not collapsible. Before the first
     * measurement it only stores the flag, which that measurement then uses to pick the frame
     * height. Afterwards it sets the height directly, without animation and without notifying the
     * listener.
     */
    public void setExpanded(boolean expanded) {
        if (!collapsible && initialized) {
            return;
        }

        //если высота раскрытого состояния еще не известна, измеряем ее
        if (initialized && this.expandedHeight == 0) {
            // expandedHeight is 0 until something records it, and again after a child is added, so
            // it is measured here at the current width.
            measureExpandedHeight();
        }
        this.expanded = expanded;

        expandTextView.setText(expanded ? R.string.collapse : R.string.expand);
        expandImageView.setRotation(expanded ? 180 : 0);
        collapsedOverlay.setAlpha(expanded ? 0.0f : 1.0f);

        if (!initialized) {
            return;
        }

        expandableContainer.getLayoutParams().height = expanded ? this.expandedHeight : collapsedHeight;

        expandableContainer.requestLayout();


    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (expandableContainer != null) {
            //добавляется дочерний, сбрасываем предыдущую высоту
            expandedHeight = 0;
            // After injection, every child goes to index 0 of the frame whatever index was
            // requested. Clearing expandedHeight makes the next toggle measure the new content.
            expandableContainer.addView(child, 0, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * Only the first pass does custom work; later passes are plain LinearLayout measurement of the
     * frame height set here, by setExpanded or by the animation. Example: content 300 px and
     * threshold and collapsed height 105 px, not expanded, give collapsible true, expandedHeight
     * 300 and frame height 105. Its own height is then padding plus 105 plus the bar's measured
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //если еще не инициализировали, то производим первичный расчет
        if (!initialized) {
            //для расчета высоты необходимо знать расчетную ширину
            expandableContainer.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            int expandableContainerHeight = expandableContainer.getMeasuredHeight();

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            initialized = true;
            // This total of padding, chosen frame height and bar replaces, via
            // setMeasuredDimension below, the height super.onMeasure just computed; the width is
            // kept.
            int requiredHeight = getPaddingBottom() + getPaddingTop();


            //если больше порогового значения, то отображаем только массив высотой collapsedHeight и кнопку раскрытия/замыкания
            if (expandableContainerHeight > thresholdHeight) {
                collapsible = true;
                // A value already set, such as one restored from saved state, wins over the fresh
                // measurement.
                if (expandedHeight == 0) {
                    expandedHeight = expandableContainerHeight;
                }

                int defaultHeight;

                if (expanded) {
                    defaultHeight = expandedHeight;
                } else {
                    defaultHeight = collapsedHeight;
                }

                requiredHeight +=(defaultHeight + expandContainer.getMeasuredHeight());
                expandableContainer.getLayoutParams().height = defaultHeight;

                expandContainer.setVisibility(VISIBLE);
                collapsedOverlay.setVisibility(VISIBLE);
            } else {
                collapsible = false;
                requiredHeight += (expandableContainer.getMeasuredHeight());
                // Short content keeps its natural height, with no bar or overlay, and setExpanded
                // is ignored from now on.
                expandableContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                expandContainer.setVisibility(GONE);
                collapsedOverlay.setVisibility(GONE);
            }

            //установка измеренной высоты
            setMeasuredDimension(getMeasuredWidth(), requiredHeight);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Toggles the flag, then animates the overlay fade, the icon rotation and the frame height
     * from its current on-screen height, each over 200 ms. The listener is called at once, before
     * the animations finish. Example: collapsed at 105 px with expandedHeight 300, a click
     * animates 105 to 300 and rotates the icon to 180.
     */
    void onExpandContainerClicked() {
        if (expandedHeight == 0) {
            measureExpandedHeight();
        }
        expanded = !expanded;
        expandTextView.setText(expanded ? R.string.collapse : R.string.expand);

        collapsedOverlay.animate().alpha(expanded ? 0.0f : 1.0f).setDuration(200).start();

        int targetHeight = expanded ? this.expandedHeight : collapsedHeight;
        Animation expandContainerAnimation = new HeightAnimation(expandableContainer, expandableContainer.getHeight(), targetHeight);
        expandContainerAnimation.setDuration(200);
        expandableContainer.startAnimation(expandContainerAnimation);


        expandImageView.animate().rotation(expanded ? 180 : 0).setDuration(200).start();



        if (listener != null) {
            listener.onExpandChanged(expanded);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.expanded = expanded;
        ss.expandedHeight = expandedHeight;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        this.expandedHeight = ss.expandedHeight;
        this.expanded = ss.expanded;

        // Only an expanded state with a known height is reapplied. If this runs before the first
        // measurement, setExpanded just stores the flag and onMeasure applies the height.
        if (expanded && expandedHeight != 0) {
            setExpanded(true);
        }
    }

    private void measureExpandedHeight() {
        // Width is exactly this view's measured width minus horizontal padding and height is
        // unspecified, so the frame reports its full content height at that width.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
        expandableContainer.measure(widthMeasureSpec, heightMeasureSpec);
        expandedHeight = expandableContainer.getMeasuredHeight();
    }

    /**
     * Анмиация измеения высоты
     */
    private static class HeightAnimation extends Animation {
        final protected int startHeight;
        protected float delta;
        private int targetHeight;

        protected final View target;

        public HeightAnimation(View target, int startHeight, int targetHeight) {
            this.target = target;
            this.targetHeight = targetHeight;
            this.startHeight = startHeight;
            this.delta = targetHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: start 105, target 300, delta 195; at interpolated time 0.5 the height is
            // (int) 202.5 = 202.
            target.getLayoutParams().height = (int) (startHeight + delta * interpolatedTime);
            Log.d("Set height " + target.getLayoutParams().height + " target " + targetHeight);
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }


    /**
     * SavedState Parcelable класс для хранения состояния ExpandableContainer
     */
    protected static class SavedState extends BaseSavedState {
        private boolean expanded;
        private int expandedHeight;


        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);

            // Fields are read in the order writeToParcel writes them: the flag as 1 or 0, then the
            // height.
            this.expanded = in.readInt() == 1;
            this.expandedHeight = in.readInt();

        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(expanded ? 1 : 0);
            out.writeInt(expandedHeight);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };


    }
}
