/*
 * Shows a Dulton video item in a tablet article. bind takes a Pair of document and video box, and
 * for a DultonMediaBox loads its preview URL into the placeholder image with a play icon drawn
 * over it. A tap on that image, wired by the generated injector, reaches openPlayer, which packs
 * the document into a Bundle and starts MultimediaPlayerActivity from MainActivity's current
 * activity. The play-icon transform is static and shared by every instance.
 */
package com.zenberel.vedomosti.ui.document.viewholders.tablet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.boxes.DultonMediaBox;
import com.zenberel.vedomosti.model.boxes.VideoBox;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.document.DocumentBundleConverter;
import com.zenberel.vedomosti.ui.document.viewholders.ArticleItemViewHolder;
import com.zenberel.vedomosti.ui.multimedia.MultimediaPlayerActivity;
import com.zenberel.vedomosti.ui.transforms.AddImageTransform;

import ru.vedomosti.android.R;

public class ArticleDultonVideoViewHolderTablet extends ArticleItemViewHolder {

    PlaceholderImageView placeholderImageView;
    private VideoBox videoBox;
    private Document document;
    /**
     * Built from the context of the first holder constructed, then reused by all later holders.
     */
    private static AddImageTransform playIconTransform;

    public ArticleDultonVideoViewHolderTablet(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        if (playIconTransform == null) {
            playIconTransform = new AddImageTransform(itemView.getContext(), R.drawable.icn_play);
        }
    }

    @Override
    public void bind(Object o) {
        // The argument must be a Pair of Document and VideoBox; anything else throws
        // ClassCastException.
        document = (Document) ((Pair) o).first;
        videoBox = (VideoBox) ((Pair) o).second;
        // For other VideoBox types bind sets nothing on the image view.
        if (videoBox instanceof DultonMediaBox) {
            DultonMediaBox dultonMediaBox = (DultonMediaBox) videoBox;
            placeholderImageView.setTransformation(playIconTransform);
            placeholderImageView.loadUrl(dultonMediaBox.getPreviewUrl());
        }
    }

    /**
     * Only the document goes into the payload, not the video box.
     * MainActivity.getCurrentActivity() is called twice and must return an activity both times.
     */
    void openPlayer() {
        Bundle payload = new Bundle();
        DocumentBundleConverter.writeToBundle(payload, document);
        Intent i = new Intent(MainActivity.getCurrentActivity(), MultimediaPlayerActivity.class);
        i.putExtra("payload", payload);
        MainActivity.getCurrentActivity().startActivity(i);
    }
}
