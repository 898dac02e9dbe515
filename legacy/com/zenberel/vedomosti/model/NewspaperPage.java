/*
 * Stores one page of a newspaper release, identified by its title and release id, with an
 * in-memory list of documents. The documents live in their own rows and are tied to the page
 * through NewspaperPageDocumentsRelation. saveDocuments writes the documents and their links, and
 * loadDocuments reads them back through the same relation. updateModelId matches this object to a
 * stored page with the same release id and title.
 */
package com.zenberel.vedomosti.model;

import com.activeandroid.sebbia.Cache;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentsRelation;

import java.util.ArrayList;
import java.util.List;

@Table(name = "newspaper_pages")
public class NewspaperPage extends Model {
    @Column(name = "title")
    String title;

    @Column(name = "newsreleaseId")
    String newsreleaseId;

    /**
     * Not a column; it changes only through loadDocuments or through callers editing the returned
     * list.
     */
    private List<Document> documents = new ArrayList<>();

    @Table(name="NewspaperPageDocumentsRelation")
    public static class NewspaperPageDocumentsRelation extends DocumentsRelation<NewspaperPage> {}

    public String getTitle() {
        return title;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setNewspaper(Newspaper newspaper) {
        this.newsreleaseId = newspaper.getNewsreleaseId();
    }

    /**
     * Documents are saved first because the relation rows need their ids; a document whose id is
     * still null or -1 aborts with a RuntimeException before any link is written.
     */
    public void saveDocuments() {
        saveMultiple(documents);

        for (Document document : documents) {
            if (document.getId() == null || document.getId() == -1L)
                throw new RuntimeException("Failed to save document " + document.getDocumentId() + " " + document.getClass().getSimpleName());
        }

        NewspaperPageDocumentsRelation.setRelations(NewspaperPageDocumentsRelation.class, this, documents);
    }

    public void loadDocuments() {
        // Replaces the list wholesale; any null entry in the loaded list raises a RuntimeException
        // naming this page's title and release id.
        documents = NewspaperPageDocumentsRelation.getRelations(NewspaperPageDocumentsRelation.class, this);

        for (Document document : documents) {
            if (document == null) throw new RuntimeException("Loaded empty document for page with title " + title + " newsreleaseId " + newsreleaseId);
        }
    }

    public void updateModelId() {
        // With no stored page matching both fields, the object is left unchanged; with a match, it
        // takes that row's id and is registered in the Cache.
        NewspaperPage instance = new Select().from(NewspaperPage.class).where("newsreleaseId = ? AND title = ?", newsreleaseId, title).executeSingle();
        if (instance != null) {
            setModelId(instance.getId());
            Cache.addEntity(this);
        }
    }
}
