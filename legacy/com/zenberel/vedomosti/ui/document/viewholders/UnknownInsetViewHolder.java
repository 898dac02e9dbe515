/*
 * Shows an inset of unknown kind as a tappable additional-materials card. A tap sends HTML insets
 * that are not meant to be inline to the in-app web view, and otherwise opens the inset's URL
 * externally through the current main activity.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.model.boxes.UnknownInset;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.WebViewActivity;

import ru.vedomosti.android.R;

public class UnknownInsetViewHolder extends ArticleItemViewHolder implements View.OnClickListener {

    TextViewPlus titleView;
    TextViewPlus seeOnSiteView;
    ImageView imageView;
    /**
     * Set by bind and read by onClick.
     */
    UnknownInset inset;

    public UnknownInsetViewHolder(View itemView) {
        super(itemView);
        titleView = (TextViewPlus) itemView.findViewById(R.id.title_item);
        imageView = (ImageView) itemView.findViewById(R.id.image_item);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Inline HTML insets and non-HTML insets both take the external URL branch; only
        // non-inline HTML goes to the web view.
        if (inset.isHtml() && !inset.shouldShowInline()) {
            WebViewActivity.openWebView(inset);
        } else if (inset != null) {
            String url = inset.getUrl();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (MainActivity.getCurrentActivity() != null) {
                // With no current main activity nothing is opened.
                MainActivity.getCurrentActivity().startActivity(i);
            }
        }
    }

    @Override
    public void bind(Object object) {
        inset = (UnknownInset) object;
        // The see-on-site label is looked up in bind rather than in the constructor, so it stays
        // null until the first bind.
        seeOnSiteView = (TextViewPlus) itemView.findViewById(R.id.see_on_site);
        titleView.setText(R.string.addition_matherials);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.inline_unknown));
        seeOnSiteView.setPaintFlags(seeOnSiteView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

}
