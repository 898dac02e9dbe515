/*
 * A video box for YouTube. After Jackson fills provider and videoId, the factory derives both URLs
 * from videoId, so unlike DultonMediaBox it needs no network call.
 */
package com.zenberel.vedomosti.model.boxes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.List;

public class YouTubeBox extends VideoBox {

    private static final long serialVersionUID = 1390649539570871972L;

    private static final String VIDEO_URL_FORMAT = "http://youtube.com/watch?v=%s";
    private static final String PREVIEW_URL_FORMAT = "http://img.youtube.com/vi/%s/hqdefault.jpg";

    @JsonProperty("provider")
    private String provider;

    @JsonProperty("video_id")
    private String videoId;

    @JsonCreator
    public static YouTubeBox create(JsonNode node) {
        YouTubeBox youTubeBox = new YouTubeBox();
        JSONUtils.getObjectMapper().readerForUpdating(youTubeBox).treeToValue(node, YouTubeBox.class);
        youTubeBox.previewUrl = String.format(PREVIEW_URL_FORMAT, youTubeBox.videoId);
        youTubeBox.videoUrl = String.format(VIDEO_URL_FORMAT, youTubeBox.videoId);
        return youTubeBox;
    }

    @Override
    public void appendImages(List<Image> result) {
    }

    public String getVideoId() {
        return videoId;
    }
}
