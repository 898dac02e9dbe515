/*
 * Shows a quote-like document (blog, character, column or quote) as a tablet list item with a
 * title, subtitle, section title, a styled author byline and a round portrait. bindItem keeps the
 * holder and bindDocument dispatches by document type to one bind method. Each bind method clears
 * the shared text fields, fills them from its document and calls updateViews to push them into the
 * views. bindDocument then colours the texts by read state, and onClick opens a
 * DocumentsPagerFragment on the clicked item within the holder's model.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.utils.ui.CustomTypefaceSpan;
import com.zenberel.utils.ui.FontsManager;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.Part;
import com.zenberel.vedomosti.model.documents.Author;
import com.zenberel.vedomosti.model.documents.Blog;
import com.zenberel.vedomosti.model.documents.Character;
import com.zenberel.vedomosti.model.documents.Column;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Quote;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.documentlist.viewholders.AbstractDocumentsListViewHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.transforms.CircleTransform;

import ru.vedomosti.android.R;

public class QuoteViewHolder extends AbstractDocumentsListViewHolder {

    PlaceholderImageView imageView;

    TextView markerTitleView;

    TextView authorView;

    TextView contentTitleView;

    TextView contentTextView;

    /**
     * Values gathered by the bind methods and read by updateViews; clearFields resets them before
     * each bind, so nothing carries over from an earlier item.
     */
    private String partTitle;
    private String subtitle;
    private String quoteText;
    private SpannableStringBuilder authorText;
    private Image portrait;
    /**
     * Set by bindItem and read by updateViews and onClick, so calling bindDocument directly needs
     * an earlier bindItem.
     */
    private ItemHolder itemHolder;

    public QuoteViewHolder(View itemView) {
        super(itemView);
    }

    private void updateViews() {
        // quoteText only decides whether the content title is shown; the text put there comes from
        // setDocumentTitle for the document, not from quoteText itself.
        if (!TextUtils.isEmpty(quoteText)) {
            setViewVisibility(contentTitleView, View.VISIBLE);
            setDocumentTitle(contentTitleView, (Document) itemHolder.getItem());
        }
        else if (contentTitleView != null) contentTitleView.setVisibility(View.GONE);
        setTextOrHide(contentTextView, subtitle);
        setTextOrHide(markerTitleView, partTitle);
        // authorText stays null when a blog or column has no author, and TextView shows null as
        // empty text.
        authorView.setText(authorText);
        if (portrait != null) {
            // Without a portrait or a variant for the screen width, control reaches the GONE at
            // the end; the return inside skips it.
            ImageVariant variant = portrait.getClosestToScreenWidth();
            if (variant != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setTransformation(new CircleTransform(itemView.getContext()));
                imageView.loadImage(variant);
                return;
            }
        }
        imageView.setVisibility(View.GONE);
    }


    @Override
    public void bindItem(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
        // The additional view type and part are passed on so the bind methods can pick the texts
        // and the section title.
        bindDocument((Document) itemHolder.getItem(), itemHolder.getAdditionalViewType(), itemHolder.getPart());
    }

    public void bindDocument(Document document, ItemHolder.AdditionalViewType showRubricTitle, Part part) {
        // Document types other than these four skip binding but still get the colours below.
        switch (document.getDocumentType()) {
            case BLOG:
                bindBlog((Blog) document, showRubricTitle, part);
                break;
            case CHARACTER:
                bindCharacter((Character) document, showRubricTitle, part);
                break;
            case COLUMN:
                bindColumn((Column) document, showRubricTitle, part);
                break;
            case QUOTE:
                bindQuote((Quote) document, showRubricTitle, part);
                break;
        }
        // Read documents get americano and unread ones dune; the content views are null-checked,
        // while authorView is used without a check.
        int color = itemView.getResources().getColor(document.wasMarkedAsRead() ? R.color.americano : R.color.dune);
        if (contentTitleView != null) {
            contentTitleView.setTextColor(color);
        }
        authorView.setTextColor(color);
        if (contentTextView != null) {
            contentTextView.setTextColor(color);
        }
    }

    /**
     * Blog: the text comes from the blog quote, and the byline and portrait come from the author;
     * both stay null when there is no author. showRubricTitle is not read.
     */
    public void bindBlog(Blog blog, ItemHolder.AdditionalViewType showRubricTitle, Part part) {
        clearFields();
        partTitle = part == null ? null : part.getTitle();
        quoteText = blog.getBlogQuote();
        Author blogger = blog.getAuthor();
        if (blogger != null) {
            authorText = buildAuthorName(blogger);
            portrait = blogger.getPortrait();
        }
        updateViews();
    }

    /**
     * Character: the byline is built from the name and job, and the portrait comes from the
     * character itself.
     */
    public void bindCharacter(Character character, ItemHolder.AdditionalViewType showRubricTitle, Part part) {
        clearFields();
        partTitle = part == null ? null : part.getTitle();
        quoteText = character.getQuote();
        authorText = buildByline(character.getName(), character.getJob());
        portrait = character.getPortrait();
        updateViews();
    }

    public void bindQuote(Quote quote, ItemHolder.AdditionalViewType showRubricTitle, Part part) {
        clearFields();
        partTitle = part == null ? null : part.getTitle();
        // HEADER shows the body; RUBRIC_HEADER also sets the subtitle and then shares the title
        // branch with UNKNOWN. showRubricTitle must not be null, since a switch on a null enum
        // throws.
        switch (showRubricTitle) {
            case HEADER:
                quoteText = quote.getBody();
                break;
            case RUBRIC_HEADER:
                subtitle = quote.getSubtitle();
                // falls through: rubric headers show the title as well
            case UNKNOWN:
                quoteText = quote.getTitle();
                break;
        }
        authorText = buildByline(quote.getAuthor(), quote.getJob());
        portrait = quote.getPortrait();
        updateViews();
    }

    /**
     * Column: the same fields as a blog, taken from the column quote and the column author.
     */
    public void bindColumn(Column column, ItemHolder.AdditionalViewType showRubricTitle, Part part) {
        clearFields();
        quoteText = column.getQuote();
        Author author = column.getAuthor();
        partTitle = part == null ? null : part.getTitle();
        if (author != null) {
            authorText = buildAuthorName(author);
            portrait = author.getPortrait();
        }
        updateViews();
    }

    /**
     * Resets every value updateViews reads except itemHolder.
     */
    private void clearFields() {
        subtitle = null;
        quoteText = null;
        partTitle = null;
        authorText = null;
        portrait = null;
    }

    /**
     * The first and last names are joined with a space, so the name passed on is never empty and
     * always gets the name font; string concatenation turns a null part into the text null.
     */
    private SpannableStringBuilder buildAuthorName(Author author) {
        return buildByline(author.getFirstName() + " " + author.getLastName(), author.getAppointment());
    }

    /**
     * Example: a 3-character name and a 6-character job give name, comma, space and job, with the
     * name font over 0..5 (name plus separator) and the job font over 5..11. An empty name yields
     * only the job, and an empty job yields the name with no comma.
     */
    private SpannableStringBuilder buildByline(String name, String job) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            result.append(name);
            if (!TextUtils.isEmpty(job)) result.append(", ");
            Typeface typeface = FontsManager.getTypeface(FontsManager.AUTHOR_NAME_FONT);
            // INCLUSIVE_EXCLUSIVE means text appended at the span's end does not take the name
            // font, so the job added next keeps only its own span.
            result.setSpan(new CustomTypefaceSpan(typeface), 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(job)) {
            result.append(job);
            Typeface typeface = FontsManager.getTypeface(FontsManager.AUTHOR_JOB_FONT);
            // The job span is measured back from the end so it covers only the job text.
            result.setSpan(
                    new CustomTypefaceSpan(typeface),
                    result.length() - job.length(), result.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Document item = (Document) itemHolder.getItem();
        // The title of the selected main menu element, or null when none is selected, becomes the
        // pager title.
        String menuElementTitle = MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null;
        DocumentsPagerFragment fragment = DocumentsPagerFragment.newInstanceWithTitle(menuElementTitle, itemHolder.getModel(), item);
        // The last flag here is true, while VideoViewHolderTablet passes false.
        openFragment(fragment, true, true);
    }

}
