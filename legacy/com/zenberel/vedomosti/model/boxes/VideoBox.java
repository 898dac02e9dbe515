/*
 * Base for video boxes. body comes from JSON, while Jackson ignores previewUrl and videoUrl and
 * leaves them for subclass factories such as YouTubeBox and DultonMediaBox to set. A plain
 * VideoBox leaves both null.
 */
package com.zenberel.vedomosti.model.boxes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenberel.vedomosti.model.Image;

import java.util.List;

/**
 * Медиа бокс для локального видео
 *
 */
public class VideoBox extends Box {

    static final long serialVersionUID = 1954036546569522914L;

    @JsonProperty("body")
    protected String body;

    @JsonIgnore
    protected String previewUrl;

    @JsonIgnore
    protected String videoUrl;

    @Override
    public void appendImages(List<Image> result) {
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
