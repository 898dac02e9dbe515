/*
 * Reads a reference entry from JSON and keeps its bound document as a class and a database id, so
 * the document itself is not held across Java serialization. create fills the plain fields, then
 * parses bound_document as a Document. It saves that document at once and records its id and
 * class. getDocument later reloads the document from the database whenever the transient field is
 * empty.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.Model;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.Serializable;

public class Reference implements Serializable {
    private static final long serialVersionUID = 1013372573430930716L;

    @JsonCreator
    public static Reference create(JsonNode node) {
        Reference instance = new Reference();
        JSONUtils.getMapper().readerForUpdating(instance).treeToValue(node, Reference.class);
        if (node.has("bound_document")) {
            instance.document = JSONUtils.parse(node.get("bound_document"), Document.class);
        }

        // Saving here is what provides the id stored in documentId; with no document, the id is 0
        // and the class is null, so getDocument returns null.
        if (instance.document != null) {
            instance.document.save();
            instance.documentId = instance.document.getId();
            instance.documentClass = instance.document.getClass();
        } else {
            instance.documentId = 0L;
            instance.documentClass = null;
        }

        return instance;
    }

    /**
     * Transient, so after Java deserialization only documentClass and documentId remain, and
     * getDocument reloads the document from them.
     */
    @JsonProperty("bound_document") private transient Document document;
    private Class<? extends Document> documentClass;
    private int position;
    private long documentId;

    public int getPosition() {
        return position;
    }

    public Document getDocument() {
        // Lazy loading.
        if (document == null && documentClass != null) {
            document = Model.load(documentClass, documentId);

            // When a class is recorded but its row cannot be loaded, a RuntimeException is thrown
            // instead of returning null.
            if (document == null) throw new RuntimeException("Failed to load document in " + getClass().getSimpleName() + " " + documentId + " " + documentClass);
        }

        return document;
    }
}
