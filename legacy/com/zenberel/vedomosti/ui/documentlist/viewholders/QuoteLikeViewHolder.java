/*
 * Binds a blog, character, column or quote document to a list card with a marker label, headline,
 * optional subtitle, styled author line and portrait. bindItem unpacks the ItemHolder, and
 * bindDocument dispatches on document type to a per-type bind method. Each bind method first
 * clears the cached text fields, fills them from the document, view type and part, then calls
 * updateViews to push them to the views. bindDocument then recolors the texts by read state, and a
 * click opens a documents pager built from the selected menu title, the item's model and the
 * clicked document.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.zenberel.vedomosti.model.documents.Column;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Quote;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;
import com.zenberel.vedomosti.ui.transforms.CircleTransform;

import ru.vedomosti.android.R;

public class QuoteLikeViewHolder extends AbstractDocumentsListViewHolder {
    PlaceholderImageView image;
    TextView markerTitle;
    TextView author;
    TextView contentTitle;
    TextView contentText;

    /**
     * Cached values for the current bind; clearFields resets them so a recycled holder does not
     * carry the previous document's text or portrait.
     */
    private SpannableStringBuilder authorText;
    private String headline;
    private String markerText;
    private String subtitle;
    private Image portrait;
    /**
     * Kept from bindItem so onClick can reach the model and the document; onClick relies on
     * bindItem having run first.
     */
    private ItemHolder itemHolder;

    public QuoteLikeViewHolder(View item) {
        super(item);
    }

    /**
     * The three plain texts go through setTextOrHide, while the author line is set directly, so a
     * null authorText leaves it with empty text. The image is shown only when the portrait has a
     * variant from getClosestToScreenWidth; in every other case, a null portrait included, it is
     * set to GONE.
     */
    private void updateViews() {
        setTextOrHide(contentTitle, headline);
        setTextOrHide(contentText, subtitle);
        setTextOrHide(markerTitle, markerText);
        author.setText(authorText);

        if (portrait != null) {
            ImageVariant imageVariant = portrait.getClosestToScreenWidth();
            if (imageVariant != null) {
                image.setVisibility(View.VISIBLE);
                // The transformation is set before loadImage so that it applies to this load.
                image.setTransformation(new CircleTransform(itemView.getContext()));
                image.loadImage(imageVariant);
                return;
            }
        }

        image.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        this.itemHolder = itemHolder;
        Document document = (Document) itemHolder.getItem();
        ItemHolder.AdditionalViewType viewType = itemHolder.getAdditionalViewType();
        Part part = itemHolder.getPart();

        bindDocument(document, viewType, part);
    }

    public void bindDocument(Document document, ItemHolder.AdditionalViewType viewType, Part part) {
        // A document type outside these four matches no case and binds nothing, but the read-state
        // coloring below still runs.
        switch (document.getDocumentType()) {
            case BLOG:
                bindBlog((Blog) document, viewType, part);
                break;
            case CHARACTER:
                bindCharacter((com.zenberel.vedomosti.model.documents.Character) document, viewType, part);
                break;
            case COLUMN:
                bindColumn((Column) document, viewType, part);
                break;
            case QUOTE:
                bindQuote((Quote) document, viewType, part);
                break;
        }
        // Read documents get the americano color and unread ones get dune.
        int color = document.wasMarkedAsRead() ? itemView.getResources().getColor(R.color.americano) : itemView.getResources().getColor(R.color.dune);
        if (contentTitle != null) {
            contentTitle.setTextColor(color);
        }
        author.setTextColor(color);
        if (contentText != null) {
            contentText.setTextColor(color);
        }
    }

    public void bindBlog(Blog blog, ItemHolder.AdditionalViewType viewType, Part part) {
        clearFields();
        // The marker label is the part's title, or null when no part is given.
        markerText = part == null ? null : part.getTitle();

        // RUBRIC_HEADER has no break, so it sets the subtitle and then falls into UNKNOWN, which
        // takes the title as headline. HEADER uses the blog quote as headline with no subtitle.
        // Any other view type leaves headline null.
        switch (viewType) {
            case HEADER:
                headline = blog.getBlogQuote();
                break;
            case RUBRIC_HEADER:
                subtitle = blog.getSubtitle();
            case UNKNOWN:
                headline = blog.getTitle();
                break;
        }

        // Without an author, authorText and portrait stay null from clearFields, so updateViews
        // sets empty author text and hides the image.
        Author author = blog.getAuthor();
        if (author != null) {
            authorText = buildAuthorText(author);
            portrait = author.getPortrait();
        }

        updateViews();
    }

    public void bindCharacter(com.zenberel.vedomosti.model.documents.Character character, ItemHolder.AdditionalViewType viewType, Part part) {
        clearFields();
        markerText = part == null ? null : part.getTitle();

        // Uses the same fall-through as bindBlog, with the character's quote as the HEADER
        // headline.
        switch (viewType) {
            case HEADER:
                headline = character.getQuote();
                break;
            case RUBRIC_HEADER:
                subtitle = character.getSubtitle();
            case UNKNOWN:
                headline = character.getTitle();
                break;
        }

        // Name and job go straight into the styled text; unlike blogs and columns, there is no
        // author object to check here.
        authorText = buildStyledText(character.getName(), character.getJob());
        portrait = character.getPortrait();
        updateViews();
    }

    public void bindQuote(Quote quote, ItemHolder.AdditionalViewType viewType, Part part) {
        clearFields();
        markerText = part == null ? null : part.getTitle();

        // For HEADER the quote body becomes the headline; RUBRIC_HEADER again falls through into
        // UNKNOWN.
        switch (viewType) {
            case HEADER:
                headline = quote.getBody();
                break;
            case RUBRIC_HEADER:
                subtitle = quote.getSubtitle();
            case UNKNOWN:
                headline = quote.getTitle();
                break;
        }

        authorText = buildStyledText(quote.getAuthor(), quote.getJob());
        portrait = quote.getPortrait();
        updateViews();
    }

    public void bindColumn(Column column, ItemHolder.AdditionalViewType viewType, Part part) {
        clearFields();
        markerText = part == null ? null : part.getTitle();

        // Columns differ from the other types: only RUBRIC_HEADER sets a subtitle, and the title
        // is the headline for every view type.
        switch (viewType) {
            case RUBRIC_HEADER:
                subtitle = column.getSubtitle();
                break;
        }

        headline = column.getTitle();
        Author author = column.getAuthor();
        if (author != null) {
            authorText = buildAuthorText(author);
            portrait = author.getPortrait();
        }

        updateViews();
    }

    /**
     * Runs at the start of each bind so that values from the holder's previous item do not leak
     * into this one.
     */
    private void clearFields() {
        headline = subtitle = markerText = null;
        authorText = null;
        portrait = null;
    }

    private SpannableStringBuilder buildAuthorText(Author author) {
        // First and last name are joined by one space; Java string concatenation writes the word
        // null in place of a null name part.
        return buildStyledText(author.getFirstName() + " " + author.getLastName(), author.getAppointment());
    }

    /**
     * Builds "fragment1, fragment2", with fragment1 and the separator in NAME_FONT and fragment2
     * in POSITION_FONT. Example: ("Jo", "editor") gives "Jo, editor", where the first span covers
     * 0..4 and the second covers 4..10. An empty fragment is dropped along with the comma, and two
     * empty fragments give an empty builder.
     */
    private SpannableStringBuilder buildStyledText(String fragment1, String fragment2) { //Имя и должность
        SpannableStringBuilder text = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(fragment1)) {
            text.append(fragment1);
            if (!TextUtils.isEmpty(fragment2))
                text.append(", ");
            Typeface typeface = FontsManager.getTypeface(FontsManager.NAME_FONT);
            text.setSpan(new CustomTypefaceSpan(typeface), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(fragment2)) {
            text.append(fragment2);
            Typeface typeface = FontsManager.getTypeface(FontsManager.POSITION_FONT);
            // The span start is counted back from the end, so it lands after the comma when a name
            // precedes it and at 0 when no name does.
            text.setSpan(new CustomTypefaceSpan(typeface), text.length() - fragment2.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return text;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The section title passed in is the selected main menu element's title, or null when
        // nothing is selected.
        DocumentsPagerFragment documentsPagerFragment = DocumentsPagerFragment.newInstanceFromModel(MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null, itemHolder.getModel(), (Document) itemHolder.getItem());
        openFragment(documentsPagerFragment, true, true);
    }
}
