/*
 * Holds the image, title and origin views of an inset-image news row, looked up by view injection
 * when the holder is built; it carries no binding logic of its own.
 */
package com.zenberel.vedomosti.ui.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

public class NewsInsetImageViewHolder extends RecyclerView.ViewHolder {
    PlaceholderImageView imageView;
    TextView titleView;
    TextView originView;

    public NewsInsetImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, this.itemView);
    }
}
