package com.zenberel.vedomosti.model.boxes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.List;

/**
 * Медиа бокс для встраивания видео с dulton
 *
 */
public class DultonMediaBox extends VideoBox {

    private static final long serialVersionUID = 1390649539570871972L;

    @JsonProperty("dulton_id")
    private String dultonId;

    /**
     * Binds the JSON fields into a new box, then makes two blocking API requests keyed by
     * dulton_id. Any failed request leaves previewUrl or videoUrl null.
     */
    @JsonCreator
    public static DultonMediaBox create(JsonNode node) {
        DultonMediaBox box = new DultonMediaBox();
        JSONUtils.getObjectMapper().readerForUpdating(box).treeToValue(node, DultonMediaBox.class);

        //Получаем плашку для видео. Плашка принадлежит dulton, и ссылка на нее передается в поле screenshots обьекта record
        //объекта data в полученом JSON
        API.ApiResponse response = API.execute(API.ApiMethod.GET_DULTON_INFO.buildRequest(box.dultonId));
        if (response.isSuccess()) {
            JsonNode root = response.getJson();
            // A non-200 status in the info reply skips only the preview. The stream request
            // is still made.
            if (root.get("status").asInt() == 200 && root.has("data")) {
                JsonNode data = root.get("data");
                if (data.has("record")) {
                    JsonNode record = data.get("record");
                    if (record.has("screenshots")) {
                        // Only the first non-null textual screenshot becomes the preview. Later
                        // entries are ignored.
                        for (JsonNode screenshot : record.get("screenshots")) {
                            if (!screenshot.isNull() && screenshot.isTextual()) {
                                box.previewUrl = screenshot.asText();
                                break;
                            }
                        }
                    }
                }
            }
        }
        //Получаем ссылку на медиапоток видео
        response = API.execute(API.ApiMethod.GET_DULTON_STREAM.buildRequest(box.dultonId));
        if (response.isSuccess()) {
            JsonNode root = response.getJson();
            if (root.get("status").asInt() == 200) {
                JsonNode urls = root.get("data");
                // Only the first stream URL of a non-empty data array is used. An empty array or a
                // non-array leaves videoUrl null.
                if (urls.isArray()) {
                    if (urls.size() > 0) {
                        box.videoUrl = urls.get(0).asText();
                    }
                }
            }
        }
        return box;
    }

    @Override
    public void appendImages(List<Image> result) {
    }

    public String getDultonId() {
        return dultonId;
    }
}
