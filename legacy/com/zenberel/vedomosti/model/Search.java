/*
 * Runs a full-text search against the API, keeps paged results in memory and saves each hit's
 * source document to the local database. performUpdate starts a fresh search, and performPaging
 * fetches the next page, using the count of results already held as the offset. Both pass the
 * response to processPagingResponse, which parses it under a lock on Model.class through
 * parseAndSave. Parsing fills stat and lastPage from the response, saves the documents in one
 * transaction, then appends lastPage to results. hasMore compares the number of results held with
 * the reported total.
 */
package com.zenberel.vedomosti.model;

import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import needle.CancelableRunnable;

public class Search extends PageableModel<Search.SearchResult> {
    /**
     * Totals from the last response; cleared at the start of each full update and read by hasMore.
     */
    @JsonProperty("stat")
	private SearchStat stat = new SearchStat();
	private String query;
    /**
     * All results fetched so far for the current query, in page order; getItems and getResults
     * both return this same list.
     */
    private List<SearchResult> results = new ArrayList<>();
    /**
     * Only the hits of the most recent response, bound from the "found" key; appended to results
     * after each successful parse.
     */
    @JsonProperty("found")
    private List<SearchResult> lastPage = new ArrayList<SearchResult>();;

	/**
	 * A changed query resets currentPage to zero so the next paging call starts over; query must
	 * not be null because equals is called on it.
	 */
	public void setQuery(String query) {
		if (!query.equals(this.query)) {
			this.query = query;
			currentPage = 0;
		}
	}

	@Override
	protected long getUpdatePeriod() {
		return 0;
	}

	/**
	 * This class builds its own search request in performUpdate by calling API.request directly,
	 * not through an update path.
	 */
	@Override
	protected String getUpdatePath() {
        throw new UnsupportedOperationException();
	}

	@Override
	protected API.Error performUpdate(CancelableRunnable task, boolean ignorePeriod) {
		reportUpdateStarted();
		// Clearing everything first means an empty query or a cancelled task leaves no stale hits
		// from an earlier search.
		results.clear();
        lastPage.clear();
        stat.clear();
        if (!TextUtils.isEmpty(query)) {
            API.ApiResponse response = API.request(API.ApiMethod.SEARCH, "q", query);
            // A cancelled task discards the response without parsing it and reports no error, so
            // nothing is saved or appended.
            if (!task.isCanceled()) {
                return processPagingResponse(response);
            } else {
                return null;
            }
        }
        // An empty or null query is not an error; the model is simply left empty.
        return null;
	}

    @Override
    protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException {
        if (response.getJson() != null) {
            // Merges the JSON into this instance, filling stat from the "stat" key and lastPage
            // from the "found" key.
            JSONUtils.getMapper().readerForUpdating(this).treeToValue(response.getJson(), Search.class);
            Log.d("Stat " + stat.total);

            List<Model> models = new ArrayList<Model>();
            for (SearchResult res : lastPage) {
                models.add(res.getSource());
            }

            // The source documents of all hits are saved in one transaction; if saveMultiple
            // throws, endTransaction runs without the success mark and the exception skips the
            // append below.
            try {
                ActiveAndroid.beginTransaction();
                Model.saveMultiple(models);
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
            results.addAll(lastPage);
        }
    }

    @Override
	protected API.Error performPaging(CancelableRunnable task, int page) {
        if (TextUtils.isEmpty(query)) {
            results.clear();
            lastPage.clear();
            return null;
        }

		// Page zero means a new sequence, so earlier results are dropped before the offset is
		// computed from their count.
		if (currentPage == 0) {
			results.clear();
		}

        // The offset is the number of results already held: with 20 results loaded, "from" is sent
        // as "20".
        API.ApiResponse response = API.request(API.ApiMethod.SEARCH,
                "q", query,
                "from", Integer.toString(results.size()));

		if (!task.isCanceled()) {
			return processPagingResponse(response);
		} else {
			return null;
		}
	}

	@Override
	public boolean hasMore() {
        // A missing stat counts as more being available; otherwise, with a total of 45, this
        // returns true while 40 results are held and false once 45 are held.
        return stat == null || results.size() < stat.total;
    }

	public List<SearchResult> getResults() {
		return results;
	}

    public List<SearchResult> getLastPage() {
        return lastPage;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns null on success, the response's error when the request failed, or UNKNOWN_ERROR when
     * parsing throws JsonProcessingException.
     */
    private API.Error processPagingResponse(API.ApiResponse response) {
        if (!response.isSuccessful()) {
            return response.getError();
        } else {
            try {
                // Parsing and saving run under the Model.class monitor, so they do not interleave
                // with other code that locks the same class.
                synchronized (Model.class) {
                    parseAndSave(response);
                }
                return null;
            } catch (JsonProcessingException e) {
                Log.e("Failed to parse JSON while updating " + getClass().getSimpleName(), e);
                return API.Error.UNKNOWN_ERROR;
            }
        }
    }

    public void setResults(List<SearchResult> results) {
        this.results = results;
    }

    /**
     * Unlike setQuery, this sets the query without resetting currentPage.
     */
    public void setSearchQuery(String query) {
        this.query = query;
    }

    public SearchStat getStat() {
        return stat;
    }

    public void setStat(SearchStat stat) {
        this.stat = stat;
    }

    @Override
    public List<SearchResult> getItems() {
        return results;
    }

    /**
     * One search hit: the stored document plus highlighted fragments of its title, boxes and
     * subtitle.
     */
    public static class SearchResult implements Serializable {
        private static final long serialVersionUID = -5427263674546774395L;

        @JsonCreator
        public static SearchResult create(JsonNode parser) {
            SearchResult result = new SearchResult();
            if (parser.has("source")) {
                JsonNode node = parser.get("source");
                ((ObjectNode) node).remove("boxes");
                result.source = JSONUtils.convert(node, Document.class);
            }
            if (parser.has("highlight")) {
                JSONUtils.getMapper().readerForUpdating(result).treeToValue(parser.get("highlight"), SearchResult.class);
            }
            return result;
        }

        /**
         * Transient, so Java serialization of a result drops the document.
         */
        private transient Document source;

        @JsonProperty("title")
        private List<String> title = new ArrayList<String>();
        @JsonProperty("boxes")
        private List<String> boxes = new ArrayList<String>();
        @JsonProperty("subtitle")
        private List<String> subtitle = new ArrayList<String>();

        public Document getSource() {
            return source;
        }

        public List<String> getTitle() {
            return title;
        }

        /**
         * Joins the title fragments, then the box fragments, with "... " and wraps the whole in
         * leading and trailing ellipses. With title ["a","b"] and boxes ["c"] the result is "...
         * a... b... c... ", and with no fragments it is empty.
         */
        public String getResultString() {
            String title = "";
            if (this.title != null) {
                title = TextUtils.join("... ", this.title);
            }
            if (boxes.size() > 0) {
                title = title + (title.length() > 0 ? "... " : "") + TextUtils.join("... ", boxes);
            }
            if (title.length() > 0) {
                title = "... " + title + "... ";
            }
            return title;
        }
    }

    public static class SearchStat implements Serializable {
        private static final long serialVersionUID = -1643203839821975485L;

        @JsonProperty("total")
        private int total;
        private int from;

        @JsonProperty("per_page")
        private int perPage;

        /**
         * Zeroes all counters, so hasMore sees a total of zero until the next response sets it.
         */
        public void clear() {
            total = 0;
            from = 0;
            perPage = 0;
        }


    }
}
