/*
 * Keeps a list of documents, identified by a relative path, that is filled from JSON and stored
 * through ActiveAndroid. getInstance looks first in a static cache, then in the database, and
 * otherwise creates an empty list. parseAndSave merges a response into the instance and picks the
 * document array. It then saves the row, the headers with their own documents, and the documents,
 * news and relation tables inside two transactions. performLazyLoad reads those relations back,
 * and addToList, removeFromList and clearList edit documents and persist them through saveList.
 */
package com.zenberel.vedomosti.model;

import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.model.OneToManyRelation;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentsRelation;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Table(name = "documents_list")
public class DocumentsList extends UpdatableModel {
    /**
     * The JSON key header fills the title stored in documents_list_title.
     */
    @JsonProperty("header")
    @Column(name = "documents_list_title")
    String documentsListTitle;

    @Column(name = "relative_path")
    String relativePath;

    /**
     * Neither mapped by Jackson nor a column; parseAndSave fills it by hand, so a list loaded only
     * from the database has null targetings.
     */
    @JsonIgnore
    HashMap<String, Object> targetings;

    /**
     * Filled from the JSON key top; parseAndSave replaces it when the response also has documents
     * or list.documents.
     */
    @JsonProperty("top")
    protected List<Document> documents;

    @Table(name = "DocumentsListDocumentsRelation")
    public static class DocumentsListDocumentsRelation extends DocumentsRelation<DocumentsList> {

    }

    @JsonProperty("lists")
    private List<DocumentsListHeader> headers;

    /**
     * A single header from the key list; parseAndSave appends it to headers only when
     * list.documents is present.
     */
    @JsonProperty("list")
    private DocumentsListHeader header;

    private List<Document> news;

    /**
     * Process-wide cache by relative path, emptied only by clearCache; every instance that
     * getInstance returns comes from here.
     */
    protected static Map<String, DocumentsList> cache = new HashMap<String, DocumentsList>();

    public static void clearCache() {
        cache.clear();
    }

    public static DocumentsList getInstance(String relativePath) {
        DocumentsList result = cache.get(relativePath);

        if (result == null) {
            System.currentTimeMillis();
            // The database read holds the Model.class lock, serialising it with other code that
            // locks the same object.
            synchronized (Model.class) {
                result = new Select().from(DocumentsList.class).where("relative_path = ?", relativePath).executeSingle();
            }

            // A path absent from the database gets a fresh unsaved list. It is cached anyway, so
            // later calls skip the query.
            if (result == null) {
                result = new DocumentsList(relativePath);
            }

            cache.put(relativePath, result);
        }

        return result;
    }

    public DocumentsList() {
        this.documents = new ArrayList<Document>();
        this.headers = new ArrayList<DocumentsListHeader>();
        this.news = new ArrayList<Document>();
    }

    public DocumentsList(String relativePath) {
        this();
        this.relativePath = relativePath;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public List<DocumentsListHeader> getHeaders() {
        return headers;
    }

    public List<Document> getNews() {
        return news;
    }

    @Override
    protected long getUpdatePeriod() {
        return TimeUnit.MINUTES.toMillis(20);
    }

    @Override
    public String getUpdatePath() {
        return relativePath;
    }

    @Override
    protected boolean canLazyLoad() {
        return true;
    }

    @Override
    protected void parseAndSave(API.ApiResponse apiResponse) throws JsonProcessingException {
        JsonNode rootNode = apiResponse.getJsonNode();
        if (rootNode != null) {
            // Jackson merges the response into this instance. Keys that are present overwrite
            // fields, and absent keys leave the current values, so earlier headers or documents
            // survive a response that omits them.
            JSONUtils.getMapper().readerForUpdating(this).treeToValue(rootNode, DocumentsList.class);

            if (rootNode.has("targetings")) {
                // Targetings are read separately because Jackson ignores the field. A parse error
                // is only printed, and the previous map stays.
                final TypeReference typeRef = new TypeReference<HashMap<String, Object>>() {
                };
                try {
                    targetings = (HashMap<String, Object>) JSONUtils.getMapper().readValue(rootNode.get("targetings").toString(), typeRef);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A top-level documents array wins over list.documents. With neither, documents keeps
            // what top or an earlier load left.
            if (rootNode.has("documents")) {
                documents = JSONUtils.parseList((ArrayNode) rootNode.get("documents"), Document.class);
            } else if (rootNode.has("list")) {
                JsonNode listNode = rootNode.get("list");
                if (listNode.has("documents")) {
                    documents = JSONUtils.parseList((ArrayNode) listNode.get("documents"), Document.class);
                    if (header != null) {
                        // headers starts over unless this same response carried lists, in which
                        // case header is added after those entries. Example: a response with only
                        // list gives headers = [header]; one with three lists entries and list
                        // gives four headers.
                        if (headers == null || !rootNode.has("lists")) {
                            headers = new ArrayList<DocumentsListHeader>();
                        }

                        headers.add(header);
                    }
                }
            }

            // Saving this row first gives it an id, which the relation rows written below refer
            // to.
            save();

            try {
                // Each header must get an id that is neither null nor -1 before its own documents
                // are saved. Any exception skips setTransactionSuccessful, so endTransaction rolls
                // the whole header batch back.
                ActiveAndroid.beginTransaction();
                for (DocumentsListHeader documentsListHeader : headers) {
                    if (documentsListHeader == null) {
                        throw new RuntimeException(DocumentsListHeader.class.getSimpleName() + " is null");
                    }
                    documentsListHeader.save();
                    if (documentsListHeader.getId() == null || documentsListHeader.getId() == -1) {
                        throw new RuntimeException("Failed to save " + DocumentsListHeader.class.getSimpleName() + " " + documentsListHeader.getId());
                    }

                    documentsListHeader.saveDocuments();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }

            // Null documents are rejected, and the whole response is logged, before the second
            // transaction opens.
            for (Document document : documents) {
                if (document == null) {
                    Log.error("Document is null " + rootNode.toString());
                    throw new RuntimeException(Document.class.getSimpleName() + " is null");
                }
            }

            try {
                ActiveAndroid.beginTransaction();
                // Documents and news are saved and id-checked first, and then the three relation
                // tables are set in the same transaction, so either all links are stored or none.
                saveMultiple(documents);
                for (Document document : documents) {
                    if (document.getId() == null || document.getId() == -1) {
                        throw new RuntimeException("Failed to save document " + document.getDocumentId() + " " +
                                document.getClass().getSimpleName());
                    }
                }

                saveMultiple(news);
                for (Document document : news) {
                    if (document.getId() == null || document.getId() == -1) {
                        throw new RuntimeException("Failed to save document " + document.getDocumentId() + " " + document.getClass().getSimpleName());
                    }
                }

                DocumentsRelation.setRelations(DocumentsListDocumentsRelation.class, this, documents);
                DocumentsRelation.setRelations(DocumentsListNewsRelation.class, this, news);
                OneToManyRelation.setRelations(DocumentsListHeaderRelation.class, this, headers);
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    @Table(name = "DocumentsListNewsRelation")
    public static class DocumentsListNewsRelation extends DocumentsRelation<DocumentsList> {

    }

    @Table(name = "DocumentsListHeaderRelation")
    public static class DocumentsListHeaderRelation extends OneToManyRelation<DocumentsList, DocumentsListHeader> {

    }

    @Override
    public void performLazyLoad() {
        // Reads back news, documents and headers from their relation tables, then has each header
        // load its own documents. Any null entry throws, and a failure reading documents is logged
        // with the update path before being rethrown.
        news = DocumentsRelation.getRelations(DocumentsListNewsRelation.class, this);
        for (Document doc : news) {
            if (doc == null) {
                throw new RuntimeException("Loaded null document news in " + getClass().getSimpleName());
            }
        }

        try {
            documents = DocumentsRelation.getRelations(DocumentsListDocumentsRelation.class, this);
        } catch (Exception e) {
            Log.error("Error in " + getUpdatePath());
            throw e;
        }

        for (Document doc : documents) {
            if (doc == null) {
                throw new RuntimeException("Loaded null document in " + getClass().getSimpleName());
            }
        }

        headers = OneToManyRelation.getRelations(DocumentsListHeaderRelation.class, this);
        for (DocumentsListHeader h : headers) {
            h.loadDocuments();
        }
    }

    public String getDocumentsListTitle() {
        return documentsListTitle;
    }

    /**
     * True when the path contains parts/video or parts/galleries anywhere, as in
     * sections/parts/video/latest; a null or empty path gives false.
     */
    public boolean isPhotoVideo() {
        return !TextUtils.isEmpty(relativePath)
                && (relativePath.contains("parts/video") || relativePath
                .contains("parts/galleries"));
    }

    /**
     * Appends even when a document with the same id is already present, then persists the whole
     * list.
     */
    public void addToList(Document document) {
        documents.add(document);
        saveList();
    }

    /**
     * Matches on document id ignoring case, so ab12 and AB12 count as the same document.
     */
    public boolean isFavourite(Document document) {
        for (Document doc : documents) {
            if (doc.getDocumentId().equalsIgnoreCase(document.getDocumentId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the first document whose id matches, ignoring case, is removed; nothing is saved when
     * there is no match.
     */
    public void removeFromList(Document document) {
        Document docReplacement = null;
        for (Document doc : documents) {
            if (doc.getDocumentId().equalsIgnoreCase(document.getDocumentId())) {
                docReplacement = doc;
                break;
            }
        }
        if (docReplacement != null) {
            documents.remove(docReplacement);
            saveList();
        }
    }

    public void clearList() {
        documents.clear();
        saveList();
    }

    /**
     * Persists this row, the documents and the documents relation only; news and headers stay as
     * stored.
     */
    private void saveList() {
        save();
        try {
            ActiveAndroid.beginTransaction();
            saveMultiple(documents);
            for (Document document : documents) {
                if (document.getId() == null || document.getId() == -1) {
                    throw new RuntimeException("Failed to save document " + document.getDocumentId() + " " + document.getClass().getSimpleName());
                }
            }

            DocumentsRelation.setRelations(DocumentsListDocumentsRelation.class, this, documents);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Null until a parsed response contained targetings.
     */
    public HashMap<String, Object> getTargetings() {
        return targetings;
    }
}
