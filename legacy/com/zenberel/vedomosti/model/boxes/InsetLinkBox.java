/*
 * Links to another document. The factory reads the box's own fields, builds the bound document and
 * saves it, then keeps the document's class and id so it can be found again after the box itself
 * is serialized.
 */
package com.zenberel.vedomosti.model.boxes;

import com.activeandroid.sebbia.Model;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.List;

/**
 * @link{InsetLinkBox} содержит ссылку на документ и некоторые его аттрибуты
 * (имя документа, картинка). Получить документ можно с помощью метода getDocument
 */
@SuppressWarnings({"UnusedDeclaration"})
/**
 * Инфобокс, который содержит в себе ссылку на документ
 *
 */
public class InsetLinkBox extends Box {
    private static final long serialVersionUID = 6409749025134075530L;

    @JsonProperty("bound_document")
    private transient Document document;

    private Class<? extends Document> documentClass;
    private long documentId;
    private String align;

    @JsonCreator
    public static InsetLinkBox create(JsonNode node) {
        InsetLinkBox box = new InsetLinkBox();
        JSONUtils.getObjectMapper().readerForUpdating(box).treeToValue(node, InsetLinkBox.class);

        if (node.has("bound_document")) {
            box.document = JSONUtils.fromJson(node.get("bound_document"), Document.class);
        }

        if (box.document != null) {
            // Saving comes first so the document has a stored id. documentId and documentClass are
            // then the only route back to it once document is dropped.
            box.document.save();
            box.documentId = box.document.getId();
            box.documentClass = box.document.getClass();
        }
        return box;
    }

    @Override
    public void appendImages(List<Image> result) {

    }

    public String getAlign() {
        return align;
    }

    public Document getDocument() {
        // Loads the document lazily on first call and caches it. With no bound document,
        // documentClass stays null and this returns null.
        if (document == null && documentClass != null) {
            document = Model.load(documentClass, documentId);
        }
        return document;
    }
}
