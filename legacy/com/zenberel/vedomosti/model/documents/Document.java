/*
 * Represents a stored article as an abstract ActiveAndroid model in table "documents", filled from
 * JSON through Jackson and refreshed through `UpdatableModel`'s update cycle. The static factories
 * choose the concrete subclass from the JSON categories via `DocumentType`, and they reuse an
 * existing row with the same `documentId` where they can. `createDocumentFromJSON` merges the
 * JSON, resolves the row id, saves the document, and stores related "also in rubric" documents
 * through a relation table inside a transaction. During an update, `parseAndSave` merges the
 * response's "document" node and records the X-Status and X-Reason headers. Those headers drive
 * `isForbidden`, `needsUpdate` and the guest-limit logout. Database lookups in the static
 * factories are synchronized on `Model.class`.
 */
package com.zenberel.vedomosti.model.documents;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Cache;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.TableInfo;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Categories;
import com.zenberel.vedomosti.model.Image;
import com.zenberel.vedomosti.model.Links;
import com.zenberel.vedomosti.model.ModelCallback;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.model.boxes.Box;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.alerts.CustomAlertDialog;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;

import org.apache.http.Header;
import org.joda.time.DateTime;

import ru.vedomosti.android.R;

/**
 * The concrete class for a given JSON node comes from `DocumentType.getDocumentClass()`.
 */
@Table(name = "documents")
public abstract class Document extends UpdatableModel {
    /**
     * Compared with the stored X-Status value, not X-Reason, in `isGuestLimitExceeded`.
     */
    public static final String REASON_GUEST_LIMIT_EXCEEDED = "guest_limit_exceeded";

    /**
     * Links a document to its "also in rubric" documents; written by `parseAndSave` and
     * `createDocumentFromJSON`, and read lazily by `getAlsoInRubric`.
     */
    @Table(name = "DocumentAlsoInRubricRelation")
    public static class DocumentAlsoInRubricRelation extends DocumentsRelation<Document> {}

    /**
     * Not read from JSON; it is set from the categories by `createDocumentFromJSON`.
     */
    @com.activeandroid.sebbia.annotation.Column(name = "docType")
    @JsonIgnore
    DocumentType documentType;

    /**
     * Starts as an empty list so a fresh instance can be iterated, but loading from the database
     * may set it to null.
     */
    @com.activeandroid.sebbia.annotation.Column(name = "boxes") @JsonProperty("boxes")
    List<Box> boxes = new ArrayList<Box>();

    /**
     * Unique with FAIL on conflict, so inserting a second row with the same id fails;
     * `updateModelId` finds the existing row first so that `save` updates it instead.
     */
    @com.activeandroid.sebbia.annotation.Column(index = true, name = "documentId", unique = true, onUniqueConflict = com.activeandroid.sebbia.annotation.Column.ConflictAction.FAIL) @JsonProperty("id")
    String documentId;

    @com.activeandroid.sebbia.annotation.Column(name = "title") String title;

    @com.activeandroid.sebbia.annotation.Column(name = "published_at") @JsonProperty("published_at")
    String publishedAt;

    @com.activeandroid.sebbia.annotation.Column(name = "categories")
    Categories categories;

    @com.activeandroid.sebbia.annotation.Column(name = "links")
    Links links;

    @com.activeandroid.sebbia.annotation.Column(name = "newspaperTitle") @JsonProperty("newspaper_title")
    String newspaperTitle;

    /**
     * A `Boolean`, so a document whose JSON lacks pay_required keeps null and is stored as NULL.
     */
    @com.activeandroid.sebbia.annotation.Column(name = "payRequired") @JsonProperty("pay_required")
    Boolean payRequired;

    /**
     * Raw text of the expiry; parsed on demand by `getPayRequiredExpire`.
     */
    @com.activeandroid.sebbia.annotation.Column(name = "payRequiredExpire") @JsonProperty("pay_required_expire")
    String payRequiredExpireStr;

    @com.activeandroid.sebbia.annotation.Column(name = "url")
    String url;

    @com.activeandroid.sebbia.annotation.Column(name = "subtitle")
    String subtitle;

    @com.activeandroid.sebbia.annotation.Column(name = "source_title") @JsonProperty("source_title")
    String sourceTitle;

    @com.activeandroid.sebbia.annotation.Column(name = "source_url") @JsonProperty("source_url")
    String sourceUrl;

    /**
     * Set for archive imports; while true, `needsUpdate` returns false unless the document is
     * forbidden, and a user-initiated update clears it.
     */
    @com.activeandroid.sebbia.annotation.Column(name = "cached")
    boolean cached;

    /**
     * Last X-Status header; empty or "ok" (case-insensitive) means the document is accessible.
     */
    @com.activeandroid.sebbia.annotation.Column(name = "responseStatus")
    String responseStatus;

    @com.activeandroid.sebbia.annotation.Column(name = "responseReason")
    String responseReason;

    /**
     * Not a column, so only a document built by `createDocumentFromJSON` from a node with
     * "targetings" has it; one loaded from the database has null.
     */
    @JsonIgnore
    HashMap<String, Object> targetings;

    private List<Document> alsoInRubric;

    @com.activeandroid.sebbia.annotation.Column(name = "was_read")
    boolean wasRead;

    /**
     * Parsed values cached from the string columns; neither is stored.
     */
    private DateTime dateTime;
    private DateTime payRequiredExpire;

    /**
     * Always builds a fresh document instead of looking for a stored one, then marks it cached
     * with `lastUpdated` set to now and clears the response status. These fields are set after the
     * save inside `createDocumentFromJSON`, so they reach the database only when the document is
     * saved again.
     */
    public static Document createFromArchiveJson(JsonNode node) {
        DocumentType documentType = getDocumentType(node);
        Class<? extends Document> clazz = documentType.getDocumentClass();
        Document document = createDocumentFromJSON(node, documentType, clazz);
        if (document.boxes.size() == 0)
            Log.error("Document with empty boxes was returned from createDocumentFromJSON");
        document.lastUpdated = System.currentTimeMillis();
        document.cached = true;
        document.responseReason = null;
        document.responseStatus = null;
        return document;
    }

    /**
     * Jackson's entry point for every `Document` value, including list elements. A stored row with
     * the same id is returned as-is if it has been updated at least once or is cached. For
     * example, a row with `last_updated` 0 and `cached` 0 falls through and is rebuilt from this
     * node. The `finally` block closes the cursor even on the early return.
     */
    @JsonCreator
    public static Document create(JsonNode node) {
        DocumentType documentType = getDocumentType(node);
        Class<? extends Document> clazz = documentType.getDocumentClass();
        Document document = null;
        synchronized (Model.class) {
            if (node.has("id")) {
                String documentId = node.get("id").asText();
                TableInfo tableInfo = Cache.getTableInfo(clazz);
                Cursor cursor = ActiveAndroid.getDatabase().query(tableInfo.getTableName(),
                        new String[]{"Id", "last_updated", "cached"}, "documentId = ?",
                        new String[]{documentId}, null, null, null);
                try {
                    if (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndex("Id"));
                        long lastUpdated = cursor.getLong(cursor.getColumnIndex("last_updated"));
                        boolean cached = cursor.getInt(cursor.getColumnIndex("cached")) == 1;
                        if (lastUpdated != 0 || cached) {
                            document = Model.load(clazz, id);
                            if (document != null) {
                                return document;
                            }
                        }
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }
        // Runs outside the lock; `createDocumentFromJSON` resolves the row id itself before
        // saving.
        document = createDocumentFromJSON(node, documentType, clazz);
        return document;
    }

    /**
     * `getDocTypeFromCategories` falls back to `DEFAULT` rather than returning null, so the
     * `BASE_DOCUMENT` branch is taken only when the node has no "categories" key.
     */
    public static DocumentType getDocumentType(JsonNode node) {
        DocumentType documentType = null;
        if (node.has("categories")) {
            Categories categories = JSONUtils.parseObject(node.get("categories"), Categories.class);
            documentType = getDocTypeFromCategories(categories);
        }

        if (documentType == null) {
            documentType = DocumentType.BASE_DOCUMENT;
            Log.error("Unknown document type. Instantiating " + BaseDocument.class.getSimpleName() + " for node " + node.toString());
        }
        return documentType;
    }


    /**
     * Collects images in a fixed order: the portrait, then the main image, then whatever each
     * non-null box appends.
     */
    public static List<Image> getImagesFromDocument(Document doc) {
        List<Image> images = new ArrayList<Image>();
        if (doc instanceof DocumentWithPortrait) {
            DocumentWithPortrait docWithPortrait = (DocumentWithPortrait) doc;
            images.add(docWithPortrait.getPortrait());
        }
        if (doc instanceof DocumentWithImage) {
            DocumentWithImage docWithImage = (DocumentWithImage) doc;
            images.add(docWithImage.getImage());
        }
        List<Box> boxes = doc.getBoxes();
        for (Box box : boxes) {
            if (box != null) {
                box.appendImages(images);
            }
        }
        return images;
    }

    /**
     * The parts slug wins over the kinds slug. If parts is absent or its slug is unknown, kinds is
     * tried, and if both fail the result is `DEFAULT`, so the result is never null.
     */
    public static DocumentType getDocTypeFromCategories(Categories categories) {
        DocumentType docType = null;
        if (categories.getParts() != null) {
            docType = DocumentType.fromSlug(categories.getParts().getSlug());
        }
        if (docType == null && categories.getKinds() != null) {
            docType = DocumentType.fromSlug(categories.getKinds().getSlug());
        }
        return docType != null ? docType : DocumentType.DEFAULT;
    }

    public Document() {
    }

    public Document(String documentId) {
        this();
        this.documentId = documentId;
    }

    public boolean wasMarkedAsRead() {
        return wasRead;
    }

    /**
     * Persists at once, so the read flag survives even if no other change is saved.
     */
    public void markAsRead() {
        wasRead = true;
        save();
    }

    /**
     * Copies the Id of an existing row with this `documentId` into the model so the next `save`
     * updates that row. If no row matches, the model id is left unchanged. Either way the entity
     * is registered in `Cache`. Nothing happens without a `documentId`.
     */
    protected synchronized void updateModelId() {
        if (documentId != null) {
            TableInfo tableInfo = Cache.getTableInfo(this.getClass());
            Cursor cursor = ActiveAndroid.getDatabase().query(tableInfo.getTableName(),
                    new String[] {"Id"}, "documentId = ?", new String[] {documentId}, null, null, null);
            if (cursor.moveToNext()) {
                setModelId(cursor.getLong(0));
            }
            cursor.close();
            Cache.addEntity(this);
        }
    }

    @Override
    protected long getUpdatePeriod() {
        return TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Hook for subclasses, called by `createDocumentFromJSON` after JSON merge and id resolution
     * but before the save.
     */
    protected synchronized void parseCompleted() {
        // по умолчанию ничего не делаем
    }


    @Override
    protected String getUpdatePath() {
        return API.ApiMethod.GET_DOCUMENT.getPath(url);
    }

    @Override
    public boolean needsUpdate() {
        if (isForbidden()) {
            return true;
        } else if (cached) {
            return false;
        } else {
            return super.needsUpdate();
        }
    }

    @Override
    protected API.Error performUpdate(CancelableRunnable cancelableRunnable, boolean userInitiated) {
        // Only a user-initiated update clears `cached`, so background updates leave archive
        // documents alone.
        if (userInitiated) {
            // получили запрос на обновление - отменяем признак закэшированности документа
            cached = false;
        }
        return super.performUpdate(cancelableRunnable, userInitiated);
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) {
        JsonNode modelNode = response.getJson();
        if (modelNode != null && modelNode.has("document")) {
            JsonNode documentNode = modelNode.get("document");
            JSONUtils.getObjectMapper().readerForUpdating(this).treeToValue(documentNode, this.getClass());
        }
        responseStatus = response.getHeader("X-Status");
        responseReason = response.getHeader("X-Reason");
        if (!TextUtils.isEmpty(documentId)) {
            save();
        }

        // Each list element passes through `create`, which may itself save. The list save and
        // relation rows then share one transaction, which `endTransaction` rolls back unless it
        // was marked successful.
        if (modelNode != null && modelNode.has("also_in_rubric")) {
            JsonNode rubricBodyNode = modelNode.get("also_in_rubric");
            if (rubricBodyNode.has("documents")) {
                try {
                    ActiveAndroid.beginTransaction();
                    alsoInRubric = JSONUtils.parseList((ArrayNode) rubricBodyNode.get("documents"), Document.class);
                    Model.saveMultiple(alsoInRubric);
                    DocumentsRelation.setRelations(DocumentAlsoInRubricRelation.class, this, alsoInRubric);
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }


        // проверим, что выкинули в гость
        try {
            // Failures here are only logged, so the parsed and saved document is kept.
            checkSubscription(response, modelNode);
        } catch (Exception e) {
            Log.warning("check subscription error: " + e.toString());
        }
    }

    /**
     * Acts only when the status is forbidden, a user is signed in and the status equals
     * "guest_limit_exceeded". It then logs the user out and, if an activity is current, shows the
     * session error dialog on the UI thread.
     */
    private void checkSubscription(API.ApiResponse response, JsonNode modelNode) {
        // если доступ запрещен, логаутим данного чела

        if (isForbidden()) {

            if (AuthorizationManager.getCurrentUser() != null && isGuestLimitExceeded()) {

                StringBuilder sb = new StringBuilder();
                for (Header h : response.getHeaders()) {
                    sb.append(h.getName() + ": " + h.getValue() + "\n");
                }

                // The callback ignores the logout result.
                AuthorizationManager.logout(new ModelCallback() {
                    @Override
                    public void onActionCompleted(boolean success, UpdatableModel model) {
                        handleLogoutResult(success, (User) model);
                    }

                    public void handleLogoutResult(boolean success, User model) {
                    }
                });

                // показываем сообщение о том, что не хватило гостевой подписке
                if (MainActivity.getCurrentActivity() != null) {
                    MainActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CustomAlertDialog.Builder(MainActivity.getCurrentActivity())
                                    .setMessageType(MessageType.ALERT)
                                    .setMessage(R.string.error_session)
                                    .setPositiveButton(R.string.ok, null)
                                    .show2();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected boolean shouldForceUpdateAfterResponse(API.ApiResponse response) {
        // если пришёл статус 304, то обновляем данные ещё раз, только если _новый_ статус ok, а _старый_ - другое значение
        if (response.getError() == API.Error.NO_MODIFICATION) {
            String newStatus = response.getHeader("X-Status");
            if (!(TextUtils.isEmpty(responseStatus) || TextUtils.isEmpty(newStatus)
                     || responseStatus.equalsIgnoreCase(newStatus) || !newStatus.equalsIgnoreCase("ok"))) {
                return true;
            }
        }
        return super.shouldForceUpdateAfterResponse(response);
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public DateTime getDateTime() {
        // Parsed once and kept in `dateTime`, so it is not recomputed if `publishedAt` later
        // changes. A malformed value makes `DateTime.parse` throw here.
        if (dateTime == null && !TextUtils.isEmpty(publishedAt)) {
            dateTime = DateTime.parse(publishedAt);
        }
        return dateTime;
    }

    public DateTime getPayRequiredExpire() {
        // A parse failure is logged and null is returned; the field stays null, so the next call
        // tries again.
        if (payRequiredExpire == null && !TextUtils.isEmpty(payRequiredExpireStr)) {
            try {
                payRequiredExpire = DateTime.parse(payRequiredExpireStr);
            } catch (IllegalArgumentException e) {
                Log.error("Failed to parse date", e);
                payRequiredExpire = null;
            }
        }
        return payRequiredExpire;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public List<Box> getBoxes() {
        return boxes;
    }

    public Categories getCategories() {
        return categories;
    }

    public Links getLinks() {
        return links;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNewspaperTitle() {
        return newspaperTitle;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    /**
     * Loaded from the relation table on first use. A non-null result, even an empty list, is then
     * kept for later calls.
     */
    public List<Document> getAlsoInRubric() {
        if (alsoInRubric == null) {
            alsoInRubric = DocumentsRelation.getRelations(DocumentAlsoInRubricRelation.class, this);
        }
        return alsoInRubric;
    }

    /**
     * True when any rubric, or that rubric's subrubric, has the slug "from_editors" or
     * "editorial", ignoring case.
     */
    public boolean isFromEditors() {
        if (getCategories() != null) {
            for (Categories.RubricCategory rubric : getCategories().getRubrics()) {
                if (rubric != null) {
                    if ("from_editors".equalsIgnoreCase(rubric.getSlug()) || "editorial".equalsIgnoreCase(rubric.getSlug())) {
                        return true;
                    }
                    if (rubric.getSubrubrics() != null && ("from_editors".equalsIgnoreCase(rubric.getSubrubrics().getSlug())
                            || "editorial".equalsIgnoreCase(rubric.getSubrubrics().getSlug()))) {
                        // суб-рубрика является типом
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * May return null when the server never sent pay_required.
     */
    public Boolean isPayRequired() {
        return payRequired;
    }

    @Override
    public boolean isEmpty() {
        return (boxes == null || boxes.isEmpty());
    }

    public String getResponseReason() {
        return responseReason;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Any non-empty status other than "ok" counts: "OK" gives false, null gives false and
     * "guest_limit_exceeded" gives true.
     */
    public boolean isForbidden() {
        return (!TextUtils.isEmpty(responseStatus) && !responseStatus.equalsIgnoreCase("ok"));
    }

    public boolean isGuestLimitExceeded() {
        return !TextUtils.isEmpty(responseStatus) && responseStatus.equalsIgnoreCase(REASON_GUEST_LIMIT_EXCEEDED);
    }

    public HashMap<String, Object> getTargetings() {
        return targetings;
    }

    public static final int PAYWALL_VISIBLE_BOXES = 1;


    /**
     * Looks up only by `documentId` in the table of `clazz` and returns null when no row matches.
     */
    public static Document getExistingInstance(String documentId, String url, Class<? extends Document> clazz) {
        synchronized (Model.class) {
            System.currentTimeMillis();
            Cursor cursor = ActiveAndroid.getDatabase().query(Cache.getTableName(clazz),
                    new String[]{"Id"}, "documentId = ?", new String[]{documentId}, null, null, null);
            Document document = cursor.moveToNext() ? Model.load(clazz, cursor.getLong(0)) : null;
            cursor.close();
            return document;
        }
    }

    /**
     * The lock is re-entrant, so the nested lock in `getExistingInstance` is fine. A missing
     * document comes back as a new unsaved instance, and `clazz` needs an accessible no-argument
     * constructor.
     */
    public static Document getInstance(String documentId, String url, Class<? extends Document> clazz) {
        synchronized (Model.class) {
            Document doc = getExistingInstance(documentId, url, clazz);
            if (doc == null) {
                try {
                    doc = clazz.newInstance();
                    doc.documentId = documentId;
                    doc.url = url;
                } catch (Exception e) {
                    throw new RuntimeException("Failed to instantiate document of class " + clazz.getSimpleName(), e);
                }
            }
            return doc;
        }
    }

    /**
     * The order matters. JSON is merged first, then the type is set, then `updateModelId` runs so
     * that `save` updates an existing row instead of failing the unique `documentId`.
     * `parseCompleted` runs before the save. Targetings and related documents are handled only
     * after the save.
     */
    private static Document createDocumentFromJSON(JsonNode node, DocumentType documentType, Class<? extends Document> clazz) {
        Document document;
        try {
            document = clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Failed to instantiate document of class " + clazz.getSimpleName(), e);
        }
        // Merging into a fresh instance keeps field initializers, such as the empty boxes list,
        // for keys the node lacks.
        JSONUtils.getObjectMapper().readerForUpdating(document).treeToValue(node, clazz);

        document.documentType = documentType;
        document.updateModelId();

        document.parseCompleted();
        document.save();

        if (node.has("targetings")) {
            TypeReference<HashMap<String,Object>> typeRef
                    = new TypeReference<HashMap<String,Object>>() {};
            try {
                // Targetings stay in memory only; a parse failure is printed and leaves the field
                // null.
                document.targetings = JSONUtils.getObjectMapper().readValue(node.get("targetings").toString(), typeRef);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (node.has("also_in_rubric")) {
            JsonNode rubricBodyNode = node.get("also_in_rubric");
            if (rubricBodyNode.has("documents")) {
                try {
                    ActiveAndroid.beginTransaction();
                    document.alsoInRubric = JSONUtils.parseList((ArrayNode) rubricBodyNode.get("documents"), Document.class);
                    Model.saveMultiple(document.alsoInRubric);
                    DocumentsRelation.setRelations(DocumentAlsoInRubricRelation.class, document, document.alsoInRubric);
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }

        return document;
    }
}
