/*
 * Shows a media preview image with a play icon added, and opens the multimedia player for the
 * document when the preview is tapped. bind expects a Pair of document and DultonMediaBox.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.util.Pair;
import android.view.View;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.boxes.DultonMediaBox;
import com.zenberel.vedomosti.model.boxes.VideoBox;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.multimedia.MultimediaPlayerActivity;
import com.zenberel.vedomosti.ui.transforms.AddImageTransform;

import ru.vedomosti.android.R;

public class ArticleDultonVideoViewHolder extends ArticleItemViewHolder
{
    PlaceholderImageView imageView;

    private VideoBox video;
    /**
     * Shared by all instances of this holder; the first constructor call creates it, using that
     * holder's context and the play icon drawable.
     */
    private static AddImageTransform imageTransform = null;

    public ArticleDultonVideoViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.inject(this, itemView);
        if (imageTransform == null)
            imageTransform = new AddImageTransform(itemView.getContext(), R.drawable.icn_play);
    }

    @Override
    public void bind(Object obj)
    {

        // Data that is not a Pair is skipped, so the previous image and click listener stay in
        // place.
        if (obj instanceof Pair<?, ?>)
        {
            Pair<Document, DultonMediaBox> data = (Pair)obj;
            final DultonMediaBox media = (DultonMediaBox)data.second;
            final Document document = data.first;
            video = media;
            imageView.setTransformation(imageTransform);
            imageView.loadUrl(media.getPreviewUrl());
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The player receives the whole document from the pair, not just this media
                    // box.
                    MultimediaPlayerActivity.start(document);
                }
            });

        }
    }
}
