/*
 * Shows an inline table as a tappable card with an icon, a title built from the table's title and
 * an underlined see-on-site label. A tap opens the table's URL in an external viewer through the
 * current main activity.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.model.boxes.InlineTable;
import com.zenberel.vedomosti.ui.MainActivity;

import ru.vedomosti.android.R;

public class InlineTableViewHolder extends ArticleItemViewHolder implements View.OnClickListener {

    TextViewPlus titleView;
    TextViewPlus seeOnSiteView;
    /**
     * Set by bind and read by onClick; a tap before the first bind does nothing.
     */
    InlineTable table;
    ImageView imageView;

    public InlineTableViewHolder(View itemView) {
        super(itemView);
        titleView = (TextViewPlus) itemView.findViewById(R.id.title_item);
        seeOnSiteView = (TextViewPlus) itemView.findViewById(R.id.see_on_site);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (table != null) {
            String url = table.getUrl();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With no current main activity no viewer is started and the tap is dropped.
            if (MainActivity.getCurrentActivity() != null) {
                MainActivity.getCurrentActivity().startActivity(i);
            }
        }
    }

    @Override
    public void bind(Object object) {
        table = (InlineTable) object;
        imageView = (ImageView) itemView.findViewById(R.id.image_item);
        // Adds the underline flag to the existing paint flags instead of replacing them.
        seeOnSiteView.setPaintFlags(seeOnSiteView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.inline_table));
        titleView.setText(String.format(titleView.getContext().getResources().getString(R.string.inline_table_title), table.getTitle()));
    }

}
