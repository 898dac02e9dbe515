/*
 * Shows one search result row, with title, formatted date, source name and a highlighted snippet,
 * and opens the result's document when the row is tapped. bind must run before a tap, because the
 * click handler reads the result that bind stores.
 */
package com.zenberel.vedomosti.ui.search;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenberel.vedomosti.model.Search;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import ru.vedomosti.android.R;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {

    @InjectView((R.id.titleTextView))
    TextView titleView;

    @InjectView(R.id.boxesTextView)
    TextView boxesView;

    @InjectView(R.id.dateTextView)
    TextView dateView;

    @InjectView(R.id.sourceTextView)
    TextView sourceView;

    /**
     * Set by bind and read by the click listener; a recycled holder opens whichever result it was
     * last bound to.
     */
    private Search.SearchResult result;

    public SearchResultViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving the search screen, then opens a document pager
                // that holds just this one document, with it selected.
                Utils.hideKeyboard(v);
                MainActivity activity = MainActivity.getCurrentActivity();
                if (activity != null) {
                    ArrayList documents = new ArrayList<>();
                    documents.add(result.getSource());
                    activity.replaceFragment(DocumentsPagerFragment.newInstance(documents, result.getSource()), true);
                }
            }
        });
    }

    public void bind(Search.SearchResult result) {
        this.result = result;

        // Titles may contain HTML, so they are rendered through fromHtml.
        titleView.setText(Html.fromHtml(result.getSource().getTitle()));
        // A missing date clears the field, so a recycled row doesn't keep the previous row's date.
        if(result.getSource().getDateTime() != null) {
            // Formats the day, full month name and year in the device's default locale.
            dateView.setText(result.getSource().getDateTime().format("dd MMMM, yyyy", Locale.getDefault()));
        } else {
            dateView.setText(null);
        }
        sourceView.setText(result.getSource().getSourceTitle());
        // em tags are escaped so that fromHtml decodes entities and drops other tags but keeps
        // them as text; the converter then turns them into highlight spans.
        boxesView.setText(SearchResultSpannableConverter.convert(Html.fromHtml(result.getResultString()
                .replace("<em>", "&lt;em&gt;").replace("</em>", "&lt;/em&gt;")).toString()));
        // The snippet line is hidden when nothing remains after conversion.
        boxesView.setVisibility(boxesView.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
