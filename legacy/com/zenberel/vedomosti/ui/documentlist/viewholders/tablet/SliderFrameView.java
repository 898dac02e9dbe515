/*
 * Builds one page of a tablet slider: a frame inflated from slider_frame whose left and right
 * halves are filled with element views chosen by the document's class and tinted with a colour
 * picked from the header's slug. The constructor stores the document, the slug and the holder, and
 * setup then inflates the frame, wires a click and calls populate to fill both halves. A click
 * opens a DocumentsPagerFragment on the pager's current document, not on this frame's own
 * document, with the whole header list as its content.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenberel.vedomosti.model.DocumentsListHeader;
import com.zenberel.vedomosti.model.documents.Article;
import com.zenberel.vedomosti.model.documents.Character;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.Quote;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.DocumentsPagerFragment;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.ui.menu.MainMenu;

import ru.vedomosti.android.R;

public class SliderFrameView extends FrameLayout {

    private RelativeLayout leftView, rightView;
    private Document document;
    private String slug;
    private ItemHolder itemHolder;

    public SliderFrameView(Context context, Document document, final ItemHolder itemHolder, final ViewPager pager) {
        super(context);

        this.document = document;
        // The holder's item must be a DocumentsListHeader, or this cast throws; the slug taken
        // here later decides the colours.
        this.slug = ((DocumentsListHeader) itemHolder.getItem()).getSlug();
        this.itemHolder = itemHolder;

        // Runs after the fields are set because populate reads document and slug.
        setup(pager);
    }

    private void setup(final ViewPager pager) {
        View view = inflate(getContext(), R.layout.slider_frame, null);
        addView(view);

        leftView = (RelativeLayout) view.findViewById(R.id.leftView);
        rightView = (RelativeLayout) view.findViewById(R.id.rightView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentsListHeader item1 = (DocumentsListHeader) itemHolder.getItem();
                // Looks up the header list by the pager's current index, so the opened document is
                // the page that is showing.
                Document item = item1.getDocuments().get(pager.getCurrentItem());

                String menuElementTitle = MainMenu.getInstance().getSelectedElement() != null ? MainMenu.getInstance().getSelectedElement().getTitle() : null;
                DocumentsPagerFragment documentsPagerFragment = DocumentsPagerFragment.newInstanceWithTitle(menuElementTitle, item1.getDocuments(), item);
                // Replaces the fragment through MainActivity.getCurrentActivity rather than this
                // view's own context.
                MainActivity.getCurrentActivity().replaceFragment(documentsPagerFragment, true);

            }
        });

        populate();
    }

    /**
     * Each call adds one more child to the left container; nothing already there is removed.
     */
    public void setLeftView(ViewGroup leftView) {
        this.leftView.addView(leftView);
    }

    /**
     * Same as setLeftView, for the right container.
     */
    public void setRightView(ViewGroup rightView) {
        this.rightView.addView(rightView);
    }

    private void populate() {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.getCurrentActivity());
        ElementSliderArticle elementSliderArticle;
        ElementSliderQuote elementSliderQuote;
        ElementSliderImage elementSliderImage;
        ElementSliderComment elementSliderComment;

        // The opinion-details slug gets casal and every other slug gets black_quote, for example
        // rubrics-lifestyle-interview-top gives black_quote. slug must not be null, or equals
        // throws.
        int backgroundColorId;
        if (slug.equals("rubrics-opinion-details-top")) {
            backgroundColorId = R.color.casal;
        } else if (slug.equals("rubrics-lifestyle-interview-top")) {
            backgroundColorId = R.color.black_quote;
        } else {
            backgroundColorId = R.color.black_quote;
        }

        // The three instanceof checks are independent; a document matching none of them leaves
        // both halves empty.
        if (document instanceof Article) {
            // Inflated with this frame as parent for layout params but not attached; setLeftView
            // and setRightView add the views to the halves.
            elementSliderArticle = (ElementSliderArticle) inflater.inflate(R.layout.element_slider_article, this, false);
            elementSliderArticle.setDocument(document);
            elementSliderArticle.setBackgroundColor(getResources().getColor(backgroundColorId));

            // The casal colour also selects the opinion image layout and placeholder; any other
            // colour uses the character layout and the style placeholder.
            if (backgroundColorId == R.color.casal) {
                elementSliderImage = (ElementSliderImage) inflater.inflate(R.layout.element_slider_image_opinion, this, false);
                elementSliderImage.setImage(((Article) document).getImage(), R.drawable.placeholder_opinion);
            } else {
                elementSliderImage = (ElementSliderImage) inflater.inflate(R.layout.element_slider_image_character, this, false);
                elementSliderImage.setImage(((Article) document).getImage(), R.drawable.placeholder_style);
            }

            elementSliderImage.setBackgroundColor(getResources().getColor(backgroundColorId));
            setLeftView(elementSliderArticle);
            setRightView(elementSliderImage);
        }

        // Quote: the left half shows the quote with the portrait, and the right half shows the
        // body as a comment element.
        if (document instanceof Quote) {
            elementSliderQuote = (ElementSliderQuote) inflater.inflate(R.layout.element_slider_quote, this, false);
            elementSliderComment = (ElementSliderComment) inflater.inflate(R.layout.element_slider_comment, this, false);
            elementSliderQuote.setDocument(document);
            elementSliderQuote.setImage(((Quote) document).getPortrait(), R.drawable.placeholder_quote);
            elementSliderQuote.setBackgroundColor(getResources().getColor(backgroundColorId));

            elementSliderComment.setDocument(((Quote) document).getBody());
            elementSliderComment.setBackgroundColor(getResources().getColor(backgroundColorId));
            setLeftView(elementSliderQuote);
            setRightView(elementSliderComment);
        }

        // Character: the same layout as an article, with the image taken from the character.
        if (document instanceof Character) {
            elementSliderArticle = (ElementSliderArticle) inflater.inflate(R.layout.element_slider_article, this, false);

            if (backgroundColorId == R.color.casal) {
                elementSliderImage = (ElementSliderImage) inflater.inflate(R.layout.element_slider_image_opinion, this, false);
                elementSliderImage.setImage(((Character) document).getImage(), R.drawable.placeholder_opinion);
            } else {
                elementSliderImage = (ElementSliderImage) inflater.inflate(R.layout.element_slider_image_character, this, false);
                elementSliderImage.setImage(((Character) document).getImage(), R.drawable.placeholder_style);
            }

            elementSliderArticle.setDocument(document);
            elementSliderArticle.setBackgroundColor(getResources().getColor(backgroundColorId));
            elementSliderImage.setBackgroundColor(getResources().getColor(backgroundColorId));
            setLeftView(elementSliderArticle);
            setRightView(elementSliderImage);
        }
    }
}
