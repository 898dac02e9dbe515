/*
 * A text block with a kind, body and alignment, made expandable through its parent. fromText
 * builds one without JSON, as InsetDocumentBox does to make an h1 heading from a title.
 */
package com.zenberel.vedomosti.model.boxes;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenberel.vedomosti.model.Image;

import java.util.List;

public class ParagraphBox extends ExpandableBox {
    private static final long serialVersionUID = -4245836975787143512L;

    private String kind;
    private String body;

    @JsonProperty("text_align")
    private String textAlign;

    public String getKind() {
        return kind;
    }

    public String getBody() {
        return body;
    }

    public String getTextAlign() {
        return textAlign;
    }

    @Override
    public void appendImages(List<Image> result) {
    }

    /**
     * Leaves textAlign null and expanded false.
     */
    public static ParagraphBox fromText(String text, String kind) {
        ParagraphBox box = new ParagraphBox();
        box.kind = kind;
        box.body = text;
        return box;
    }
}
