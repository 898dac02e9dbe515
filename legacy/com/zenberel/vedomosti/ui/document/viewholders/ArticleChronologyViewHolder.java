/*
 * Renders a chronology box: a title, a body label, an optional round image and a list of
 * chronology entries. bind fills the fixed views first. setChronologyItems then grows a cached
 * list of ChronologyItemView children as needed, reuses them on later binds and hides any surplus.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.model.boxes.ChronologyBox;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.transforms.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class ArticleChronologyViewHolder extends ArticleItemViewHolder {
    PlaceholderImageView imageView;
    TextView titleTextView;
    TextView labelTextView;

    private static final int imageSize = DIP.toPx(70);

    public ArticleChronologyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Set once here, so every image loaded into this holder is cropped by CircleTransform.
        imageView.setTransformation(new CircleTransform(itemView.getContext()));
    }

    @Override
    public void bind(Object obj) {
        ChronologyBox box = (ChronologyBox) obj;

        titleTextView.setText(box.getTitle());
        titleTextView.setVisibility(titleTextView.length() > 0 ? View.VISIBLE : View.GONE);

        // Unlike the title, the label stays visible even when the body is empty.
        labelTextView.setText(box.getBody());

        // The image is shown only when it exists and has at least one variant to load.
        if (box.getImage() != null && !box.getImage().getVariants().isEmpty()) {
            imageView.loadImage(box.getImage().getClosestTo(imageSize, imageSize));
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        setChronologyItems(box.getChronologyItems());
    }

    /**
     * Item views created by this holder, in display order; they are added to the layout once and
     * then reused, never removed.
     */
    private List<ChronologyItemView> chronologyViews = new ArrayList<ChronologyItemView>();

    private void setChronologyItems(List<ChronologyBox.ChronologyItem> items) {
        LinearLayout rootContainer = (LinearLayout) itemView;

        for (int i = 0; i < items.size(); i++) {
            ChronologyBox.ChronologyItem item = items.get(i);
            ChronologyItemView view;

            if (chronologyViews.size() > i) {
                view = chronologyViews.get(i);
            } else {
                view = new ChronologyItemView(itemView.getContext(), null);
                chronologyViews.add(view);

                // Inserting at childCount - 1 puts each new entry before the container's last
                // child, so that child stays at the bottom.
                rootContainer.addView(view, rootContainer.getChildCount() - 1);
            }

            view.setVisibility(View.VISIBLE);
            chronologyViews.get(i).setChronologyItem(item);
        }

        // Example: a first bind with 4 items creates 4 views. A later bind with 2 items reuses
        // views 0 and 1 and hides views 2 and 3.
        for (int i = items.size(); i < chronologyViews.size(); i++) {
            chronologyViews.get(i).setVisibility(View.GONE);
        }
    }
}
