/*
 * Saves documents into a Bundle as their id, URL and runtime class, and rebuilds them through
 * Document.getInstance from those three values. The single and list forms use separate keys, so a
 * bundle written by putDocuments must be read with restoreDocuments.
 */
package com.zenberel.vedomosti.ui.document;

import android.os.Bundle;

import com.zenberel.vedomosti.model.documents.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Класс для хранения и восстановления документов в Bundle
 */
public class DocumentBundleConverter {
    public static void putDocument(Bundle b, Document doc) {
        b.putString("FRAGMENT_ARGUMENT_DOCUMENT_ID", doc.getDocumentId());
        b.putSerializable("FRAGMENT_ARGUMENT_DOCUMENT_CLASS", doc.getClass());
        b.putString("FRAGMENT_ARGUMENT_DOCUMENT_URL", doc.getUrl());
    }

    public static Document restoreDocument(Bundle b) {
        // Only class and id are required; a missing URL reaches getInstance as null, since
        // Bundle.getString returns null for absent keys.
        if(!(b.containsKey("FRAGMENT_ARGUMENT_DOCUMENT_CLASS") && b.containsKey("FRAGMENT_ARGUMENT_DOCUMENT_ID"))) {
            throw new RuntimeException("Bundle does not contain FRAGMENT_ARGUMENT_DOCUMENT_CLASS or FRAGMENT_ARGUMENT_DOCUMENT_ID");
        }

        Document doc = Document.getInstance(b.getString("FRAGMENT_ARGUMENT_DOCUMENT_ID"), b.getString("FRAGMENT_ARGUMENT_DOCUMENT_URL"), (Class<? extends Document>)b.getSerializable("FRAGMENT_ARGUMENT_DOCUMENT_CLASS"));
        return doc;
    }

    public static void putDocuments(Bundle b, List<Document> docs){
        // Ids, URLs and classes are parallel: index i in each belongs to the same document, which
        // restoreDocuments relies on.
        String[] ids = new String[docs.size()];
        String[] urls = new String[docs.size()];
        List<Class<? extends Document>> clazzes = new ArrayList<>();

        for(int i=0; i<docs.size(); i++){
            Document doc = docs.get(i);
            ids[i] = doc.getDocumentId();
            urls[i] = doc.getUrl();
            clazzes.add(doc.getClass());
        }

        b.putStringArray("FRAGMENT_ARGUMENT_DOCUMENT_IDS", ids);
        b.putStringArray("FRAGMENT_ARGUMENT_DOCUMENT_URLS", urls);
        // ArrayList is Serializable, so the whole class list travels under one key.
        b.putSerializable("FRAGMENT_ARGUMENT_DOCUMENT_CLASSES", (java.io.Serializable)clazzes);
    }

    public static List<Document> restoreDocuments(Bundle b){
        List<Document> result = new ArrayList<>();
        HashMap<String, Class<? extends Document>> classMap = new HashMap<String, Class<? extends Document>>();

        if(!(b.containsKey("FRAGMENT_ARGUMENT_DOCUMENT_CLASSES") && b.containsKey("FRAGMENT_ARGUMENT_DOCUMENT_IDS")
                && b.containsKey("FRAGMENT_ARGUMENT_DOCUMENT_URLS"))) {
            throw new RuntimeException("Bundle does not contain FRAGMENT_ARGUMENT_DOCUMENT_CLASSES or FRAGMENT_ARGUMENT_DOCUMENT_IDS");
        }

        String[] urls = b.getStringArray("FRAGMENT_ARGUMENT_DOCUMENT_URLS");
        String[] ids = b.getStringArray("FRAGMENT_ARGUMENT_DOCUMENT_IDS");
        List<Class<? extends Document>> clazzes = (List<Class<? extends Document>>)b.getSerializable("FRAGMENT_ARGUMENT_DOCUMENT_CLASSES");

        // The loop follows the ids array and reads the class and URL at the same index. Any
        // document getInstance cannot build aborts the whole restore rather than returning a
        // partial list. An empty stored list gives an empty result.
        for(int i=0; i<ids.length; i++){
            Class<? extends Document> clazz = clazzes.get(i);
            Document doc = Document.getInstance(ids[i], urls[i], clazz);
            if(doc != null) {
                result.add(doc);
            } else {
                throw new RuntimeException("Failed to get instance of document " + ids[i] + " " + clazz + " " + urls[i]);
            }
        }

        return result;
    }
}
