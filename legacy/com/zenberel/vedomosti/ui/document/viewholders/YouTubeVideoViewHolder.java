/*
 * Shows a video preview in an article and opens the multimedia player on tap; bind takes a
 * document and video pair, and the injected placeholder click calls openPlayer.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.util.Pair;
import android.view.View;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.model.boxes.VideoBox;
import com.zenberel.vedomosti.model.boxes.YouTubeBox;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.PlaceholderImageView;
import com.zenberel.vedomosti.ui.multimedia.MultimediaPlayerActivity;

public class YouTubeVideoViewHolder extends ArticleItemViewHolder {

    PlaceholderImageView placeholderImageView;

    private VideoBox video;
    private Document document;

    public YouTubeVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(Object object) {
        final Pair<Document, VideoBox> boxPair = (Pair<Document, VideoBox>) object;

        // The video is cast to YouTubeBox, so any other VideoBox kind fails here with a
        // ClassCastException.
        video = (YouTubeBox) boxPair.second;
        document = boxPair.first;

        placeholderImageView.loadUrl(video.getPreviewUrl());
    }

    public void openPlayer() {
        // The player is opened for the whole document, not for the single video.
        MultimediaPlayerActivity.open(document);
    }

}
