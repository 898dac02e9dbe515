/*
 * Shows a link to another document as a card with an optional lead image, title and subtitle, and
 * opens that document when tapped. bind stores the box, looks up its views and loads the image
 * with Glide. The click listener set in the constructor reads the stored box, so it acts on
 * whichever box was bound last.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.ImageVariant;
import com.zenberel.vedomosti.model.boxes.InsetLinkBox;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentWithImage;
import com.zenberel.vedomosti.model.documents.News;
import com.zenberel.vedomosti.ui.BaseActivity;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.DocumentFragment;

import ru.vedomosti.android.R;

public class ArticleLinkBoxImageViewHolder extends ArticleItemViewHolder {
    /**
     * The last bound box. It stays null until the first bind, and taps do nothing in the meantime.
     */
    private InsetLinkBox linkBox;

    public ArticleLinkBoxImageViewHolder(View view) {
        super(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when a box is bound and the foreground activity is a
                // MainActivity; the fragment is passed to replaceFragment with the flag true.
                if (linkBox != null && BaseActivity.getForegroundActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) BaseActivity.getForegroundActivity();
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

        // Views are looked up on every bind instead of being cached in fields.
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imgItem);
        TextViewPlus title = (TextViewPlus) itemView.findViewById(R.id.titleTextView);
        TextViewPlus subtitle = (TextViewPlus) itemView.findViewById(R.id.subtitleTextView);

        Image image = null;
        Document document = ((InsetLinkBox) item).getDocument();

        // Only a DocumentWithImage supplies an image. News, any other document type and a null
        // document all leave it null.
        if (document instanceof DocumentWithImage) {
            DocumentWithImage documentWithImage = (DocumentWithImage) document;
            image = documentWithImage.getImage();
        } else if (document instanceof News) {
            image = null;
        }

        ImageVariant imageVariant;
        if (image != null && (imageVariant = image.getClosestToScreenWidth()) != null) {
            imageView.setVisibility(View.VISIBLE);
            // The variant closest to the screen width is fetched by its formatted URL through
            // Glide with DiskCacheStrategy.ALL.
            Glide.with(itemView.getContext())
                    .load(imageVariant.getFormattedUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .a(R.drawable.placeholder_mini)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // A box without a document gets empty texts.
        title.setText(document != null ? document.getTitle() : "");
        subtitle.setText(document != null ? document.getSubtitle() : "");
    }
}
