/*
 * Draws a blank spacer row in the article list. bind accepts an EmptyDataWrapper carrying a color
 * resource and a height in dp and applies both to the item view; any other object leaves the view
 * as it was.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.view.ViewGroup;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;

public class EmptyViewHolder extends ArticleItemViewHolder {

    public static class EmptyDataWrapper {
        private int backgroundColor;
        private int height;

        /**
         * The first argument is a color resource id, not a color value, and the second is a height
         * in dp; both are converted only when the holder applies them.
         */
        public EmptyDataWrapper(int backgroundColorRes, int similarHeightB22) {
            this.backgroundColor = backgroundColorRes;
            this.height = similarHeightB22;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getHeight() {
            return height;
        }
    }

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        if (object instanceof EmptyDataWrapper) {
            setBackgroundColorRes(((EmptyDataWrapper) object).getBackgroundColor());
            setHeightDip(((EmptyDataWrapper) object).getHeight());
        }
    }

    public void setBackgroundColorRes(int colorRes) {
        // The resource id is resolved to an actual color through the application's resources
        // before it is set as the background.
        itemView.setBackgroundColor(VDApplication.getInstance().getResources().getColor(colorRes));
    }

    public void setHeightDip(int heightDip) {
        // Reuses the view's current layout params, so they must be non-null, and sets them back so
        // the new pixel height takes effect.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.height = DIP.toPx(heightDip);
        itemView.setLayoutParams(lp);
    }
}
