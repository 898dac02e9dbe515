/*
 * Header variant of ElementFlatViewHolder that differs only in setting the thumbnail width after
 * each bind.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import ru.vedomosti.android.R;

public class ElementFlatViewHolderHeader extends ElementFlatViewHolder {
    public ElementFlatViewHolderHeader(View itemView) {
        super(itemView);
    }

    @Override
    protected void applyImageLayout(boolean isVertical) {
        // Vertical portraits use the quote header width and other images the photo/video header
        // width. The dimension is rounded to whole pixels, and height wraps content. New
        // LayoutParams replace any set in the layout.
        int widthResd = isVertical ? R.dimen.flat_list_quote_header_image_width : R.dimen.photo_video_header_image_width;
        int width = Math.round(context.getResources().getDimension(widthResd));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageHolder.setLayoutParams(param);
    }
}
