/*
 * Fetches one document off the main thread and reports it to a listener. doInBackground calls
 * fetchDocument with the first parameter. onPostExecute hands the result to notifyListener, which
 * calls onDocumentFailed for null and onDocumentReady otherwise.
 */
package com.zenberel.onesignal;

import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.documents.Document;

public class SingleDocumentAsyncTask extends AsyncTask<String, Void, Document> {
  interface OnDocumentReady {
    void onDocumentReady(Document doc);
    void onDocumentFailed();
  }

  private OnDocumentReady listener;

  public SingleDocumentAsyncTask(OnDocumentReady listener) {
    this.listener = listener;
  }

  @Override
  protected Document doInBackground(String... params) {
    return fetchDocument(params);
  }

  @Override
  protected void onPostExecute(Document doc) {
    notifyListener(doc);
  }

  /**
   * Only params[0] is used, as the document request argument. Three cases leave null: an
   * unsuccessful response, no document field in the JSON, or an exception raised inside the try
   * block.
   */
  protected Document fetchDocument(String ... params) {
    String url = API.ApiMethod.GET_DOCUMENT.buildUrl(params[0]);
    API.ApiResponse response = API.request(url);
    Document doc = null;
    try {
      if (response.isSuccessful()) {
        JsonNode node = response.getJson().findValue("document");
        if (node != null) {
          doc = Document.create(node);
        }
      }
    } catch (Exception e) {
      Log.e("Failed to parse document");
    }
    return doc;
  }

  protected void notifyListener(Document doc) {
    super.onPostExecute(doc);
    if (doc == null) {
      listener.onDocumentFailed();
    } else {
      listener.onDocumentReady(doc);
    }
  }
}
