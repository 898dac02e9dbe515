/*
 * Represents inset boxes whose type BoxType does not recognise. The factory fills id, body and
 * is_html from JSON. It then chooses inline or popup display from the view field for the current
 * device class. For HTML insets it replaces the body with HTML fetched from the API for that
 * device and id.
 */
package com.zenberel.vedomosti.model.boxes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.List;

public class UnknownInset extends Box {
    private static final long serialVersionUID = -9134946539827839756L;

    private enum ShowType {
        INLINE, POPUP;

        /**
         * Matches without regard to case, so "Inline" counts as INLINE; any other name, such as
         * banner, falls back to POPUP.
         */
        public static ShowType fromName(String name) {
            for (ShowType i : ShowType.values()) {
                if (name.equalsIgnoreCase(i.name())) {
                    return i;
                }
            }
            return POPUP;
        }
    }

    @JsonProperty("id")
    private long id;
    @JsonProperty("body")
    private String body;
    @JsonProperty("is_html")
    private boolean html;
    private boolean showInline;

    @JsonCreator
    public static UnknownInset create(JsonNode node) {
        UnknownInset box = new UnknownInset();
        JSONUtils.getObjectMapper().readerForUpdating(box).treeToValue(node, UnknownInset.class);

        //показываем вставку попапом или инлайном
        boolean isTablet = VDApplication.isTablet();
        // On a tablet, tablet_view "INLINE" sets showInline true and "popup" sets it false. With
        // no view field the inset defaults to inline.
        if (node.has(isTablet ? "tablet_view" : "mobile_view")) {
            JsonNode view = node.get(isTablet ? "tablet_view" : "mobile_view");
            ShowType type = ShowType.fromName(view.asText());
            box.showInline = type.equals(ShowType.INLINE);
        } else {
            box.showInline = true;
        }
        //получаем тело вставки
        if (box.isHtml()) {
            // Runs only for HTML insets. If the request fails, the body keeps the value read from
            // JSON.
            API.ApiResponse response = API.execute(API.ApiMethod.GET_WEB_INSET_HTML.buildRequest(
                    isTablet ? "tablet" : "mobile", String.valueOf(box.getId())));

            if (response.isSuccess()) {
                box.body = response.getRawResponse();
            }
        }

        return box;
    }
    @Override
    public void appendImages(List<Image> result) {

    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public boolean isHtml() {
        return html;
    }

    /**
     * Non-HTML insets are never shown inline, whatever the view field said.
     */
    public boolean shouldShowInline() {
        return showInline && isHtml();
    }
}
