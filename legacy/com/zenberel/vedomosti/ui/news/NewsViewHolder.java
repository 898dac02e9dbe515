/*
 * Binds rows built by NewsListAdapter: a DOCUMENT row gets its HH:mm time and title, and a DATE
 * row gets a capitalized day heading. Other row types are left unchanged, which suits divider rows
 * whose views are null.
 */
package com.zenberel.vedomosti.ui.news;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.utils.Utils;

import java.util.Locale;

import org.joda.time.DateTime;

import ru.vedomosti.android.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    TextView dateView;
    TextView titleView;

    public NewsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void bind(NewsListAdapter.NewsAdapterModel model) {
        if (model.type == NewsListAdapter.ViewType.DOCUMENT) {
            Document document = (Document) model.payload;
            dateView.setText(document.getDateTime().toString("HH:mm"));

            SpannableString str = new SpannableString(document.getTitle());

            if (!VDApplication.isTablet()) {
                // On phones only the first line of the title is indented, by 50dp; later lines
                // start at the edge.
                str.setSpan(new LeadingMarginSpan.Standard(DIP.toPx(50), 0), 0, str.length(), 0);
            }

            titleView.setText(str);

            // The color follows the document's read state, checked again at each bind.
            int textColorId = (document.wasMarkedAsRead() ? R.color.americano : R.color.dune);
            titleView.setTextColor(VDApplication.getInstance().getResources().getColor(textColorId));

        } else if (model.type == NewsListAdapter.ViewType.DATE){
            DateTime dateTime = (DateTime) model.payload;

            // Tablets use a short day pattern and phones a long one with a weekday name and the
            // full month name, and the first letter is then capitalized.
            String dateFormat = VDApplication.isTablet() ? "EEEE dd.MM.YY" : "EEEE, dd MMMM yyyy.";
            dateView.setText(
                Utils.capitalize(
                        dateTime.toString(dateFormat, Locale.getDefault())
                )
            );
        }
    }
}
