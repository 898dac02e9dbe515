/*
 * Wraps a document bound inside an article. The factory builds the document from the
 * bound_document node, takes its first box as the gallery when that box is one, and turns a title
 * field into an h1 paragraph. The box contributes no images of its own.
 */
package com.zenberel.vedomosti.model.boxes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.documents.Document;

import java.util.List;

public class InsetDocumentBox extends Box {
    private static final long serialVersionUID = -4245813375787143512L;

    private Document document;
    private GalleryBox galleryBox;
    private ParagraphBox paragraphBox;

    @JsonCreator
    public static InsetDocumentBox create(JsonNode node) {
        InsetDocumentBox box = new InsetDocumentBox();
        box.document = Document.create(node.get("bound_document"));
        // Any failure here, such as an empty box list or a first box of another class, leaves
        // galleryBox null, so callers must check it.
        try {
            box.galleryBox = (GalleryBox) box.document.getBoxes().get(0);
        } catch (Exception e){
            // no gallery as the first box: leave galleryBox unset
        }

        if (node.has("title")) {
            box.paragraphBox = ParagraphBox.fromText(node.get("title").asText(), "h1");
        }

        return box;
    }

    @Override
    public void appendImages(List<Image> result) {
    }

    public GalleryBox getGalleryBox() {
        return galleryBox;
    }

    public ParagraphBox getParagraphBox() {
        return  paragraphBox;
    }

}
