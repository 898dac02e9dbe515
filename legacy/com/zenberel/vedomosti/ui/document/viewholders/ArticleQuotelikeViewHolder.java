/*
 * Builds a quote-style header for blogs, characters, columns and quotes: quote text, a bold name
 * with a thin job, a round portrait and a comment count. bind hands the document to the header
 * base class, then bindCommentCount picks the type-specific bind method. Each of those clears the
 * stored fields, fills them from the document and calls render to push them into the views. The
 * comment count then comes from DocumentCommentCount, either at once or after an update that
 * notifies this holder through a weak listener.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenberel.utils.ui.CustomTypefaceSpan;
import com.zenberel.utils.ui.FontsManager;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.documents.Author;
import com.zenberel.vedomosti.model.documents.Blog;
import com.zenberel.vedomosti.model.documents.Column;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentCommentCount;
import com.zenberel.vedomosti.model.documents.Quote;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.transforms.CircleTransform;

import java.lang.ref.WeakReference;

/**
 * Header for various quotes
 */
public class ArticleQuotelikeViewHolder extends ArticleHeaderViewHolder {


    PlaceholderImageView image;

    TextView author;

    /**
     * contentTitle, markerTitle, commentButtonContainer and commentCountView may be null, so each
     * of their uses is null-checked.
     */
    TextView contentTitle;

    TextView markerTitle;

    View commentButtonContainer;

    protected TextView commentCountView;

    /**
     * State filled by the bind methods and read by render. clear resets the first three fields
     * before each bind.
     */
    private Image portrait;
    private SpannableStringBuilder authorLine;
    private String quoteText;
    private Document document;
    DocumentCommentCount commentCounter;

    public ArticleQuotelikeViewHolder(View view) {
        super(view);
    }

    /**
     * The marker and comment button are hidden whenever present. The quote text is parsed as HTML,
     * and the author text is set even when authorLine is null, which empties it.
     */
    private void render() {
        if (markerTitle != null) {
            markerTitle.setVisibility(View.GONE);
        }
        if (commentButtonContainer != null) {
            commentButtonContainer.setVisibility(View.GONE);
        }
        if (contentTitle != null) {
            contentTitle.setText(quoteText != null ? Html.fromHtml(quoteText) : "");
        }
        author.setText(authorLine);
        if (portrait != null) {
            image.setVisibility(View.VISIBLE);
            image.setTransformation(new CircleTransform(itemView.getContext()));
            image.loadImage(portrait.getClosestToScreenWidth());
        } else {
            image.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Document document) {
        super.bind(document);
        this.document = document;
        bindCommentCount(document);
    }

    /**
     * Fills the header content for the four quote-like types, then loads the comment count for any
     * type. Other types leave the header views as they were.
     */
    public void bindCommentCount(Document item) {
        switch (item.getDocumentType()) {
            case BLOG:
                bindBlog((Blog) item);
                break;
            case CHARACTER:
                bindCharacter((com.zenberel.vedomosti.model.documents.Character) item);
                break;
            case COLUMN:
                bindColumn((Column) item);
                break;
            case QUOTE:
                bindQuote((Quote) item);
                break;
            default:
                break;
        }
        loadCommentCount(item);
    }

    public void bindBlog(Blog blog) {
        // Clearing first stops a recycled holder from showing an earlier author when this blog has
        // none.
        clear();
        this.quoteText = blog.getSubtitle();
        Author blogAuthor = blog.getAuthor();
        if (blogAuthor != null) {
            this.authorLine = buildAuthor(blogAuthor);
            this.portrait = blogAuthor.getPortrait();
        }
        render();
    }

    public void bindCharacter(com.zenberel.vedomosti.model.documents.Character character) {
        clear();
        this.quoteText = character.getQuote();
        this.authorLine = buildLine(character.getName(), character.getJob());
        this.portrait = character.getPortrait();
        render();
    }

    public void bindQuote(Quote quote) {
        clear();
        this.quoteText = quote.getBody();
        this.authorLine = buildLine(quote.getAuthor(), quote.getJob());
        this.portrait = quote.getPortrait();
        render();
    }

    public void bindColumn(Column column) {
        clear();
        this.quoteText = column.getTitle();
        Author columnAuthor = column.getAuthor();
        if (columnAuthor != null) {
            this.authorLine = buildAuthor(columnAuthor);
            this.portrait = columnAuthor.getPortrait();
        }
        render();
    }

    /**
     * When the counter needs an update, the count is blanked with -1 and this holder is registered
     * through a WeakReference, so the counter does not hold it strongly. Otherwise the cached
     * count is shown.
     */
    private void loadCommentCount(Document document) {

        commentCounter = DocumentCommentCount.getInstance(document);
        if (commentCounter.needsUpdate()) {
            setCommentCount(-1);
            commentCounter.addWeakListener(new WeakReference<>(this));
            commentCounter.update(true);
        } else {
            setCommentCount(commentCounter.getCommentsCount());
        }
    }

    /**
     * -1 marks an unknown count and shows empty text. Any other value, including 0, is shown as a
     * number.
     */
    private void setCommentCount(final int count) {
        if (commentCountView != null) {
            commentCountView.setText(count != -1 ? String.valueOf(count) : "");
        }
    }

    private void clear() {
        this.quoteText = null;
        this.authorLine = null;
        this.portrait = null;
    }

    private SpannableStringBuilder buildAuthor(Author author) {
        // First and last names are joined with one space and then formatted like any other name.
        String name = author.getFirstName() + " " + author.getLastName();
        String job = author.getAppointment();
        return buildLine(name, job);
    }

    /**
     * Bold covers the name plus the ", " separator, and thin covers only the job. Example: name
     * "Name" and job "Editor" give "Name, Editor", with bold on 0..6 and thin on 6..12. With an
     * empty name only the thin job is set, and with both empty the builder stays empty.
     */
    private SpannableStringBuilder buildLine(String name, String job) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            builder.append(name);
            if (!TextUtils.isEmpty(job)) {
                builder.append(", ");
            }
            Typeface bold = FontsManager.getTypeface(FontsManager.BOLD);
            builder.setSpan(new CustomTypefaceSpan(bold), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(job)) {
            builder.append(job);
            Typeface thin = FontsManager.getTypeface(FontsManager.THIN);
            builder.setSpan(new CustomTypefaceSpan(thin), builder.length() - job.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
