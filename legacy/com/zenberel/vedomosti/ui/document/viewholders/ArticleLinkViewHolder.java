/*
 * Renders a link to another article as one text line: an arrow icon followed by the linked
 * document's title. Tapping the line opens that document in MainActivity. The tap handler set in
 * the constructor uses the box stored by the latest bind.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.boxes.InsetLinkBox;
import com.zenberel.vedomosti.ui.BaseActivity;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.DocumentFragment;

import ru.vedomosti.android.R;

/**
 * Holds item which refers to another article
 */
public class ArticleLinkViewHolder extends ArticleItemViewHolder {
    private InsetLinkBox linkBox;

    public ArticleLinkViewHolder(View view) {
        super(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first bind, or while another activity type is in the foreground,
                // are ignored.
                if (linkBox != null && BaseActivity.getForegroundActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity)BaseActivity.getForegroundActivity();
                    if (activity != null) {
                        activity.replaceFragment(DocumentFragment.newInstance(linkBox.getDocument()), true);
                    }
                }
            }
        });
    }

    @Override
    public void bind(Object item) {
        linkBox = (InsetLinkBox) item;

        // Four spaces: the first is replaced by the arrow image and the other three separate it
        // from the title.
        final SpannableStringBuilder spannable = new SpannableStringBuilder("    ");
        Drawable drawable = VDApplication.getInstance().getResources().getDrawable(R.drawable.arrow_link);
        // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set to
        // the intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Span to replace text with image
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Title after the arrow
        final String title = linkBox.getDocument() != null ? linkBox.getDocument().getTitle() : null;
        // A missing document or title leaves only the arrow.
        spannable.append(title == null ? "" : title);
        ((TextView) itemView).setText(spannable);
    }
}
