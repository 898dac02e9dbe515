/*
 * Provides the single locally stored documents list under the relative path favourites_local, held
 * in the DocumentsList cache. It never updates from the server and refuses additions, so it serves
 * only as a source that PageableFavoritesList reads and clears when it migrates old favourites.
 */
package com.zenberel.vedomosti.model.favourites;

import com.activeandroid.sebbia.Model;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.DocumentsList;
import com.zenberel.vedomosti.model.documents.Document;

import needle.CancelableRunnable;

@Deprecated
public class FavouritesList extends DocumentsList {

  private static final String FAVORITES_RELATIVE_PATH = "favourites_local";

  /**
   * Looks in the cache first, then for the database row whose relative_path matches, and creates a
   * new list only when neither exists. A loaded row gets its documents through performLazyLoad
   * before it is cached, so later calls return the same object.
   */
  public static DocumentsList getInstance() {
    DocumentsList favoritesList = cache.get(FAVORITES_RELATIVE_PATH);
    if (favoritesList == null) {
      System.currentTimeMillis();
      // The query holds the Model class lock, the same lock PageableFavoritesList holds while
      // parsing and saving.
      synchronized (Model.class) {
        favoritesList = (DocumentsList) new Select().from(DocumentsList.class).where("relative_path = ?", FAVORITES_RELATIVE_PATH).executeSingle();
      }
      if (favoritesList == null) {
        favoritesList = new DocumentsList(FAVORITES_RELATIVE_PATH);
      } else {
        favoritesList.performLazyLoad();
      }
      cache.put(FAVORITES_RELATIVE_PATH, favoritesList);
    }
    return favoritesList;
  }

  @Override
  protected API.Error performUpdate(CancelableRunnable canceled, boolean forceUpdate) {
    // Null stands for no error, so an update of this list does nothing and still succeeds.
    return null;
  }

  @Override
  public void addToList(Document doc) {
    throw new UnsupportedOperationException("Add to favorites using PageableFavoritesList.class");
  }
    
}
