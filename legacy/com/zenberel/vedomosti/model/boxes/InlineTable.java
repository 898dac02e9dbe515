/*
 * Holds a table box whose table data arrives as a JSON string. The factory fills fields from JSON
 * with Jackson, then parses that string with org.json only to pull out the title.
 */
package com.zenberel.vedomosti.model.boxes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InlineTable extends Box {
    private static final long serialVersionUID = -1787384531401245936L;

    @JsonProperty("json")
    private String jsonItem;
    private String title;

    @JsonCreator
    public static InlineTable create(JsonNode node) {
        InlineTable box = new InlineTable();
        JSONUtils.getObjectMapper().readerForUpdating(box).treeToValue(node, InlineTable.class);
        // A string such as {"title":"Rates"} gives the title Rates. Malformed JSON or a missing
        // title key throws JSONException and leaves title empty rather than null.
        try {
            JSONObject obj = new JSONObject(box.jsonItem);
            box.title = obj.getString("title");
        } catch (JSONException e) {
            box.title = "";
        }

        return box;
    }

    public String getTitle() { return title; }



    @Override
    public void appendImages(List<Image> result) {

    }

}
