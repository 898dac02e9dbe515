/*
 * Stores one section of a documents list: header, template, link, title texts, image and slug,
 * plus its own documents, which are kept through DocumentsListHeaderDocumentRelation and not in a
 * column. DocumentsList.parseAndSave saves each header and checks its id before calling
 * saveDocuments. DocumentsList.performLazyLoad calls loadDocuments on each header it reads back.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentsRelation;

import java.util.ArrayList;
import java.util.List;

@Table(name = "documents_list_header")
public class DocumentsListHeader extends Model {
    @JsonProperty("header")
    @Column(name = "header")
    String header;

    @Column(name = "template")
    String template;

    /**
     * Filled from the JSON key relative_url and exposed through getRelativePath.
     */
    @JsonProperty("relative_url")
    @Column(name = "relative_url")
    String relativeUrl;

    @Column(name = "title")
    String title;

    @Column(name = "subtitle")
    String subtitle;

    @Column(name = "image")
    Image image;

    @Column(name = "slug")
    String slug;

    /**
     * Not a column; only saveDocuments and loadDocuments move it to and from the relation table.
     */
    private List<Document> documents;

    public String getHeader() {
        return header;
    }

    public String getTemplate() {
        return template;
    }

    public String getRelativePath() {
        return relativeUrl;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public DocumentsListHeader() {
        documents = new ArrayList<Document>();
    }

    public String getSlug() {
        return slug;
    }

    public Image getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Table(name = "DocumentsListHeaderDocumentRelation")
    static public class DocumentsListHeaderDocumentRelation extends DocumentsRelation<DocumentsListHeader> {

    }

    /**
     * Saves the documents, throws for any left without an id, then links them to this header. The
     * header must already be saved so the relation rows can hold its id.
     */
    void saveDocuments() {
        Model.saveMultiple(documents);
        for (Document d : documents) {
            if (d.getId() == null) {
                throw new RuntimeException("Failed to save document " + d.getDocumentId() + " " + d.getClass().getSimpleName());
            }
        }
        DocumentsRelation.setRelations(DocumentsListHeaderDocumentRelation.class, this, documents);
    }

    /**
     * Replaces documents with those read from the relation table. A read failure is logged with
     * relativeUrl and slug and rethrown, and a null entry throws.
     */
    void loadDocuments() {
        try {
            documents = DocumentsRelation.getRelations(DocumentsListHeaderDocumentRelation.class, this);
        } catch (Exception e) {
            Log.error("Error in " + relativeUrl + " " + slug);
            throw e;
        }

        for (Document doc : documents) {
            if (doc == null) {
                throw new RuntimeException("Loaded empty document in " + getClass().getSimpleName());
            }
        }
    }

}
