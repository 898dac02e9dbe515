/*
 * Keeps the current user's favourite documents as one stored list row linked to its documents,
 * filled from server pages and changed locally first. performUpdate and performPaging fetch a
 * page, and parseAndSave merges it into favorites and rewrites the stored links through saveList.
 * Add and remove change the local list at once, then send the change to the server when canUpdate
 * and canReachUrl both hold, and mark the list unsynced when only the second fails.
 * syncOldFavorites moves the legacy FavouritesList documents in and pushes the whole list.
 */
package com.zenberel.vedomosti.model.favourites;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.annotation.Table;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.PageableModel;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentsRelation;
import com.zenberel.vedomosti.utils.JSONUtils;
import com.zenberel.vedomosti.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import needle.CancelableRunnable;
import needle.Needle;
import needle.UiRelatedTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "favorites_list")
public class PageableFavoritesList extends PageableModel<Document> {

  /**
   * Link table between this list and its documents; performLazyLoad reads it and saveList rewrites
   * it.
   */
  @Table(name = "FavoritesListRelation")
  public static class FavoritesListRelation extends DocumentsRelation<PageableFavoritesList> {
  }
  
  /**
   * For the local-only paths the add and remove callbacks always report success as true.
   */
  public interface FavoriteListener {
    void onFavoriteAdded(Document document, boolean success);
    void onFavoriteRemoved(Document document, boolean success);
    void onFavoriteLoaded(Document document, boolean isFavorite);
  }
  
  /**
   * Holds only the most recent server page, read from the favorites key; the favorites field below
   * collects every page.
   */
  @JsonProperty("favorites")
  private List<Document> lastPage = new ArrayList<Document>();

  private List<Document> favorites = new ArrayList<Document>();
  private boolean hasMore = true;
  /**
   * Set by performUpdate and consumed once by parseAndSave, which clears the collected list before
   * the forced page is added.
   */
  private boolean forced_update = false;
  /**
   * Becomes false after a local add or remove made while canReachUrl was false, and true again
   * after any successful add or remove request; setSynced also calls save().
   */
  private boolean synced = true;

  /**
   * Loads the single stored list row and its documents; with no row it creates a new list and
   * starts a forced update. This method keeps no cache of its own, so each call queries the
   * database.
   */
  public static PageableFavoritesList getInstance(){
    PageableFavoritesList effectiveInstance = new Select().from(PageableFavoritesList.class).executeSingle();
    if (effectiveInstance == null) {
      effectiveInstance = new PageableFavoritesList();
      effectiveInstance.update(true);
    }
    else {
      effectiveInstance.performLazyLoad();
      Log.c("Retrieving favorites from database, size: " + effectiveInstance.getItems().size());
    }

    return effectiveInstance;
  }
  
  @Override
  public List<Document> getItems() {
    return favorites;
  }

  @Override
  public boolean hasMore() {
    return hasMore;
  }

  @Override
  protected API.Error performPaging(CancelableRunnable canceled, int page) {
    // Emptied first, so a run whose response is never parsed leaves no earlier page behind.
    lastPage.clear();
    
    List<String> params = new ArrayList<String>();
    params.add("page");
    params.add(String.valueOf(page));
    // Parameters go as a flat name, value array; page 2 gives {"page", "2"}.
    API.ApiResponse response = API.a("https://id.news.example/", getUpdatePath(), params.toArray(new String[params.size()]));

    // When canceled.d() is true the response is never parsed and null is returned.
    return canceled.d() ? null : processPagingResponse(response);
  }

  private API.Error processPagingResponse(API.ApiResponse response) {
      API.Error error = null;
      if (!response.b()) {
          error = response.e();
      }
      else {
          try {
              // Parsing and saving hold the Model class lock, as the database query in
              // FavouritesList does.
              synchronized (Model.class) {
                  parseAndSave(response);
              }
          }
          catch (JsonProcessingException e) {
              // A parse failure is logged and reported as UNKNOWN_ERROR instead of being thrown.
              Log.b("Failed to parse JSON while updating " + getClass().getSimpleName(), e);
              error = API.Error.UNKNOWN_ERROR;
          }
      }
      return error;
  }

  @Override
  protected API.Error performUpdate(CancelableRunnable canceled, boolean forceUpdate) {
      API.Error error = null;
      // Without a current user nothing is fetched and null, meaning no error, is returned.
      if (!canUpdate()) return null;
      if (forceUpdate) {
          // A forced update starts again from page 1; otherwise the page held in currentPage is
          // fetched.
          currentPage = 1;
      }
      forced_update = forceUpdate;
      error = performPaging(canceled, currentPage);

      return error;
  }
  
  @Override
  protected long getUpdatePeriod() {
    return TimeUnit.MINUTES.toMillis(10);
  }

  @Override
  protected String getUpdatePath() {
    return API.ApiMethod.GET_FAVORITES.a();
  }

  @Override
  protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException {
    // A missing body, or one without a favorites key, leaves the list unchanged and skips saving.
    if (response.a()==null || !response.a().has("favorites"))
      return;

      JsonNode json = response.a();
      try {
          String jsonString = json.toString();
          // Every document_id in the serialized text becomes id, values included, before the tree
          // is read again; if reading fails, the original tree is kept.
          jsonString = jsonString.replace("document_id", "id");
          json = JSONUtils.a().readTree(jsonString);
      } catch (IOException e) {
          e.printStackTrace();
      }

      lastPage=JSONUtils.a((ArrayNode)json.get("favorites"), Document.class);

    // Перечитываем избранное с первой страницы
    if (currentPage == 0) {
      // Page 0 resets the collected list and records lastUpdated.
      favorites.clear();
        lastUpdated = System.currentTimeMillis();
    }
    if (forced_update) {
      // For example, a forced update sets page 1 and this flag, so the page it fetches replaces
      // every earlier entry.
      forced_update = false;
      favorites.clear();
    }
    // A page is appended whole unless every document in it is already in the list, in which case
    // nothing is added.
    if (!favorites.containsAll(lastPage)) {
      favorites.addAll(lastPage);
    }

    // Пустой список - значит закончили загрузку
    if (lastPage.size() == 0) {
      // An empty page ends paging; only a successful syncFavorites sets hasMore back to true.
      hasMore = false;
    }
    
    // saving
    saveList();
  }

  @Override
  protected boolean canLazyLoad() {
    return true;
  }

  @Override
  public void performLazyLoad() {
    // Replaces the in-memory list with the documents linked through FavoritesListRelation, and
    // throws if any linked document could not be loaded.
    favorites = DocumentsRelation.getRelations(FavoritesListRelation.class, this);
    for (Document doc : favorites) {
      if (doc == null) {
        throw new RuntimeException("Loaded empty document in " + getClass().getSimpleName());
      }
    }
  }

  public void addToFavorites(Document document, FavoriteListener listener) {
      // When canUpdate and canReachUrl both hold, the local add gets a null listener, so the
      // caller hears back once, from the server result. Otherwise the local step reports success.
      // Without a user the change stays local and synced is left as it was.
      boolean canUpdate = canUpdate();
      boolean canReachUrl = Utils.a(VDApplication.a());
      addToFavoritesLocal(document, canUpdate && canReachUrl ? null : listener);
      if (!canUpdate) return;

      if (!canReachUrl) {
          setSynced(false);
      }
      else {
          addToFavoritesSync(document, listener);
      }
  }

  private void addToFavoritesLocal(Document document, FavoriteListener listener) {
    // New favourites go to the front, so the list reads newest first; nothing checks for
    // duplicates.
    favorites.add(0, document);
    saveList();

    if (listener != null) {
        listener.onFavoriteAdded(document, true);
    }
  }

  private void addToFavoritesSync(final Document document, final FavoriteListener listener) {
      // The request result becomes the task result; a JSONException while building the body gives
      // false.
      Needle.a().execute(new UiRelatedTask<Boolean>() {
          @Override
          protected Boolean b() {
              try {
                  API.ApiResponse response = API.b("https://id.news.example/", API.ApiMethod.ADD_TO_FAVORITES, getFavoritesObject(document));
                  if (response.b()) {
                      setSynced(true);
                  }
                  return response.b();
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              return false;
          }

          @Override
          protected void a(Boolean result) {
              listener.onFavoriteAdded(document, result);
          }
      });
  }

  public void removeFromFavorites(final Document document, final FavoriteListener listener) {
    // Every path ends with reportUpdateFinish: the two early exits here and the server callback.
    reportUpdateStarted();
      boolean canUpdate = canUpdate();
      boolean canReachUrl = Utils.a(VDApplication.a());
      removeFromFavoritesLocal(document, canUpdate && canReachUrl ? null : listener);
      if (!canUpdate) {
          reportUpdateFinish(null);
          return;
      }

      if (!canReachUrl) {
          setSynced(false);
          reportUpdateFinish(null);
      }
      else {
          removeFromFavoritesSync(document, listener);
      }
  }

  private void removeFromFavoritesLocal(Document document, FavoriteListener listener) {
      Document toRemove = null;
      for (Document d : favorites) {
          // Documents match by id ignoring case, so the entry removed may be a different object
          // from the argument; only the first match is removed.
          if (d.getDocumentId().equalsIgnoreCase(document.getDocumentId())) {
              toRemove = d;
              break;
          }
      }

      if (toRemove != null) {
          Log.c("Removing doc:" + toRemove.getDocumentId());
          favorites.remove(toRemove);
          saveList();
      }

      // The listener hears success even when no entry matched.
      if (listener != null) {
          listener.onFavoriteRemoved(document, true);
      }
  }

  private void removeFromFavoritesSync(final Document document, final FavoriteListener listener) {
      Needle.a().execute(new UiRelatedTask<Boolean>() {
          @Override
          protected Boolean b() {
              try {
                  API.ApiResponse response = API.a("https://id.news.example/", API.ApiMethod.REMOVE_FROM_FAVORITES, getFavoritesObject(document));
                  if (response.b()) {
                      setSynced(true);
                  }
                  return response.b();
              } catch (JSONException e) {
                  e.printStackTrace();
              }

              return false;
          }

          @Override
          protected void a(Boolean result) {
              if (result) {
                  Log.c("Favorite removed successfully");
              }
              // The update is finished before the listener is told, failures included.
              reportUpdateFinish(null);
              listener.onFavoriteRemoved(document, result);
          }
      });
  }

  public void isFavorite(Document document, FavoriteListener listener) {
      // With a user the server answer decides; otherwise the local list is scanned by id ignoring
      // case.
      if (canUpdate()) {
          isFavoriteSync(document, listener);
      }
      else {
          isFavoriteLocal(document, listener);
      }
  }

  private void isFavoriteLocal(Document document, FavoriteListener listener) {
      for (Document d : favorites) {
          if (d.getDocumentId().equalsIgnoreCase(document.getDocumentId())) {
              listener.onFavoriteLoaded(document, true);
              return;
          }
      }
      listener.onFavoriteLoaded(document, false);
  }

  private void isFavoriteSync(final Document document, final FavoriteListener listener) {
      Needle.a().execute(new UiRelatedTask<Boolean>() {
          @Override
          protected Boolean b() {
              // The document id is formatted into the path string from CHECK_FAVORITES.a().
              API.ApiResponse response = API.a("https://id.news.example/", String.format(API.ApiMethod.CHECK_FAVORITES.a(), document.getDocumentId()), null);
              // Both response.b() and the check value must be true; asBoolean(false) falls back to
              // false.
              return response.b() && response.a().get("check").asBoolean(false);
          }

          @Override
          protected void a(Boolean result) {
              listener.onFavoriteLoaded(document, result);
          }
      });
  }

  /**
   * Saves the list row and every document in one transaction, then rewrites the link rows. A
   * document still lacking a database id throws before the links are written, and endTransaction
   * in finally rolls back whenever setTransactionSuccessful was not reached.
   */
  private void saveList() {
    try {
      ActiveAndroid.beginTransaction();
      save();
      saveMultiple(favorites);
      for (Document doc : favorites) {
        if (doc.getId() == null || doc.getId() == -1) {
          throw new RuntimeException("Failed to save document " + doc.getDocumentId() + " " + doc.getClass().getSimpleName());
        }
      }
      DocumentsRelation.setRelations(FavoritesListRelation.class, this, favorites);
      ActiveAndroid.setTransactionSuccessful();
    }
    finally {
      ActiveAndroid.endTransaction();
    }
  }
    /**
     * Builds {"attributes": {"document_ids": [...]}} in list order; two documents give an array of
     * two ids.
     */
    private JSONObject getFavoritesObject(List<Document> docs) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject attributes = new JSONObject();
        JSONArray ids = new JSONArray();

        for (Document d : docs) {
            ids.put(d.getDocumentId());
        }

        attributes.put("document_ids", ids);
        result.put("attributes", attributes);
        return result;
    }

    /**
     * Wraps any number of documents so that one request can send a single id.
     */
    private JSONObject getFavoritesObject(Document ... docs) throws JSONException {
        return getFavoritesObject(Arrays.asList(docs));
    }

    /**
     * Sends the whole local list in one add request, then forces a refetch from page 1, passing
     * the task itself as the cancel token. Only when both succeed is hasMore set back to true.
     */
    public void syncFavorites() {
        Needle.a().execute(new UiRelatedTask<Boolean>() {
            @Override
            protected Boolean b() {
                try {
                    API.ApiResponse response = API.b("https://id.news.example/", API.ApiMethod.ADD_TO_FAVORITES, getFavoritesObject(favorites));
                    if (!response.b()) return false;

                    if (performUpdate(this, true) == null) {
                        hasMore = true;
                        return true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void a(Boolean result) {
                // Logged whatever the result.
                Log.c("Favorites synced successfully");
            }
        });
    }

    public void syncOldFavorites() {
        // Appends the legacy documents without checking for duplicates, clears the legacy list,
        // saves, then pushes everything to the server.
        favorites.addAll(FavouritesList.getInstance().getDocuments());
        Log.c("Old favorites contains " + FavouritesList.getInstance().getDocuments().size() + " elements");
        FavouritesList.getInstance().clearList();
        saveList();
        Log.c("Syncing old favorites...");
        syncFavorites();
    }

    /**
     * True while the legacy list still holds documents.
     */
    public boolean shouldSyncOldFavorites() {
        return !FavouritesList.getInstance().getDocuments().isEmpty();
    }
    
    public void setSynced(boolean synced) {
        this.synced = synced;
        save();
    }
    
    public boolean isSynced() {
        return synced;
    }

    @Override
    public boolean needsUpdate() {
        // No update is due without a current user, whatever the base class reports.
        return canUpdate() && super.needsUpdate();
    }
    
    public boolean canUpdate() {
        return AuthorizationManager.getCurrentUser() != null;
    }
}
