/*
 * Fetches one document by url on a background AsyncTask and reports the outcome to a listener. The
 * background step normalizes the url, requests it through API and builds a Document from the
 * response's document node; onPostExecute then calls the listener. An exception, an unsuccessful
 * response or a missing node each yield a null document and so onDocumentDownloadFailed.
 */
package com.zenberel.vedomosti.model.documents;

import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;

/**
 * Helper class for loading a document by its url.
 * 
 */
public class DocumentDownloadTask {

	public interface OnDocumentDownloadListener {

		public void onDocumentDownloadComplete(Document document);

		public void onDocumentDownloadFailed();

	}

	public static void downloadDocument(final String docUrl,
			final OnDocumentDownloadListener listener) {

		new AsyncTask<Void, Void, Document>() {

			@Override
			protected Document doInBackground(Void... params) {
				return loadDocument(params);
			}

			@Override
			protected void onPostExecute(Document d) {
				onDocumentLoaded(d);
			}

			protected Document loadDocument(Void... params) {
				Document doc = null;

				// formatDocumentUrl runs inside the try, so a null docUrl also ends as a failure
				// rather than an uncaught exception.
				try {

					String documentPath = API.ApiMethod.GET_DOCUMENT.getPath(formatDocumentUrl(docUrl));
					Log.debug("Loading document from url: " + documentPath);

					API.ApiResponse response = API.performRequest(documentPath);

					if (response.isSuccessful()) {
						JsonNode node = response.getJson().findValue("document");
						if (node != null) {
							doc = Document.create(node);
						}
					}
				} catch (Exception e) {
					Log.error("Failed to parse document", e);
				}
				return doc;
			}

			protected void onDocumentLoaded(Document d) {
				super.onPostExecute(d);

				if (d == null) {
					listener.onDocumentDownloadFailed();
				} else {
					listener.onDocumentDownloadComplete(d);
				}
			}
		}.execute();
	}

	/**
	 * Converts a document url to the path format used by the API.
	 * 
	 * @param url
	 *            document url
	 * @return normalized url path
	 */
	private static String formatDocumentUrl(String url) {
		// Greedy .* reaches the last occurrence of the host name followed by a dot, and the lazy
		// \S*? stops at the next slash, so the host part is cut and only the path remains.
		String formattedUrl = url.replaceAll(".*vedomosti\\.\\S*?/", "");

		if (formattedUrl.contains("/newsline/top")) {
			formattedUrl = formattedUrl.replaceAll("/newsline/top", "");
		}

		if (formattedUrl.contains("/newsline")) {
			// Replaces every occurrence and keeps the slashes: a/newsline/b becomes a//b, while
			// a/newsline/top/b was already turned into a/b above.
			formattedUrl = formattedUrl.replace("newsline", "");
		}

		formattedUrl = "vedomosti.ru/" + formattedUrl;
		return formattedUrl;
	}

}
