/*
 * Binds an Article into a list row and opens the documents pager when the row is tapped.
 * bindItem() resets the cached image and subtitle and sets the visibility of the rubric and
 * from-editors labels. It then picks whether to show the image and subtitle from the item's
 * additional view type and the form factor, colours the text by read state, and calls
 * updateContent() to apply the cached values. onClick() uses the itemHolder saved by the last
 * bind.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.view.View;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.documents.Article;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;

import ru.vedomosti.android.R;

/**
 * View holder для документа типа {@link Article}
 *
 */
public class ArticleViewHolder extends AbstractDocumentsListViewHolder {

    /**
     * Package-private so that ArticleViewHolder$$ViewInjector, in the same package, can assign
     * these view fields directly.
     */
    PlaceholderImageView imageHolder;

    TextView rubricTitle;

    TextView contentTitle;

    TextView contentText;

    View fromEditors;

    View commentButtonContainer;

    TextView commentCount;

    TextView dateTextView;

    View fromEditorsLayout;


    /**
     * The last bound row; onClick() reads its model and item.
     */
    private ItemHolder itemHolder;

    private Image image;

    private CharSequence subtitle;

    private CharSequence lastTitle;

    public ArticleViewHolder(View view) {
        super(view);
    }

    /**
     * Обновляет содержимое в зависимости от текущего состояния
     */
    private void updateContent() {

        // Картинка
        imageHolder.setVisibility(View.GONE);
        // Resetting visibility and transformation first keeps a recycled holder from showing the
        // previous row's picture when the new article has no usable image.
        imageHolder.setTransformation(null);
        if (image != null) {
            // Only the variant from getClosestToScreenWidth() is loaded; if it returns null the
            // image stays hidden.
            ImageVariant imageVariant = image.getClosestToScreenWidth();
            if (imageVariant != null) {
                imageHolder.setVisibility(View.VISIBLE);
                imageHolder.loadImage(imageVariant);
            }
        }

        // Заголовок
        setDocumentTitle(contentTitle, (Document) itemHolder.getItem());

        // Текст
        setTextOrHide(contentText, subtitle);
    }

    @Override
    public void bindItem(ItemHolder itemHolder) {
        // Clearing first matters because image and subtitle are assigned only conditionally below;
        // without it a recycled holder would reuse the previous article's values.
        clearState();

        this.itemHolder = itemHolder;

        Article article = (Article) itemHolder.getItem();

        // Раставляем правильные видимости для текстов from editors и rubricTitle
        if (article.isFromEditors()) {
            // From-editors articles show the from-editors marker and hide the rubric, even when a
            // part is present.
            setViewVisibility(fromEditorsLayout, View.VISIBLE);
            setViewVisibility(rubricTitle, View.GONE);
            setViewVisibility(fromEditors, View.VISIBLE);
        } else if (itemHolder.getPart() != null){
            setViewVisibility(fromEditorsLayout, View.VISIBLE);
            setViewVisibility(fromEditors, View.GONE);
            setTextOrHide(rubricTitle, itemHolder.getPart().getTitle());
        } else {
            // On a tablet with no part, rubricTitle is made visible with its text cleared.
            if (VDApplication.isTablet()) {
                setViewVisibility(fromEditorsLayout, View.GONE);
                if (rubricTitle != null) rubricTitle.setText(null);
                setViewVisibility(rubricTitle, View.VISIBLE);
            } else {
                // On a phone with no part, fromEditorsLayout is not touched here, so it keeps
                // whatever visibility an earlier bind left.
                setViewVisibility(fromEditors, View.GONE);
                setViewVisibility(rubricTitle, View.GONE);
            }
        }

        // Отображаем картинку только для HEADER и для планшета
        if (itemHolder.getAdditionalViewType() == ItemHolder.AdditionalViewType.HEADER || VDApplication.isTablet()) {
            // Example: a phone row of type HEADER gets an image, while any other phone row keeps
            // the null that clearState() left.
            image = article.getImage();
        }

        // Отображаем подзаголовок для всех элементов, кроме UNKNOWN, и для планшета
        if (itemHolder.getAdditionalViewType() != ItemHolder.AdditionalViewType.UNKNOWN
                || VDApplication.isTablet()) {
            // On a phone an UNKNOWN row leaves subtitle null, and setTextOrHide() then hides
            // contentText.
            subtitle = article.getSubtitle();
        }

        // Выставляем правильный цвет шрифта
        int color = itemView.getResources().getColor(article.wasMarkedAsRead() ?
                        R.color.americano : R.color.dune);
        // Read articles use americano and unread ones dune, for both title and body text.
        contentTitle.setTextColor(color);
        contentText.setTextColor(color);


        // Must follow the image and subtitle assignments, since updateContent() reads those
        // fields.
        updateContent();


        if (dateTextView != null) {
            // Set after updateContent(); only layouts that provide dateTextView show the date.
            dateTextView.setText(article.getDateTime().format("dd MMMM yyyy HH:mm"));
        }
    }

    private void clearState() {
        image = null;
        subtitle = null;
        lastTitle = null;
    }

    /**
     * При нажатии на холдер открывается пейджер документов
     * @param itemView
     */
    @Override
    public void onClick(View itemView) {
        super.onClick(itemView);

        // The pager title comes from the selected main-menu element, or is null when none is
        // selected; the fragment is added to the back stack with animation.
        openFragment(DocumentsPagerFragment.newInstanceWithTitle(MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null,
                itemHolder.getModel(), (Document) itemHolder.getItem()),
                true, true);
    }
}
