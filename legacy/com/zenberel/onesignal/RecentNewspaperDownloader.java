/*
 * Decides whether automatic newspaper download applies. If so, it refreshes the shared
 * NewspaperReleasesList and hands the first entry to NewspaperDownloadService unless its
 * NewspaperDownloadInfo already reports it downloaded. downloadRecentNewspaper registers a fresh
 * listener instance before calling update. The listener removes itself as soon as a result
 * arrives, so each instance handles one update and is then detached.
 */
package com.zenberel.onesignal;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.NewspaperDownloadService;
import com.zenberel.vedomosti.VDSettings;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.Newspaper;
import com.zenberel.vedomosti.model.NewspaperDownloadInfo;
import com.zenberel.vedomosti.model.NewspaperReleasesList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;

public class RecentNewspaperDownloader implements UpdatableModel.UpdateListener {

  @Override
  public void onUpdated(UpdatableModel model, boolean success, API.Error error) {
    handleUpdateResult((NewspaperReleasesList) model, success, error);
  }

  @Override
  public void updateStarted(UpdatableModel model) {
    logUpdateStarted((NewspaperReleasesList) model);
  }

  /**
   * All three must hold: the auto-download setting is on, a current user exists and an active
   * access right exists. NewspaperNotificationHandler checks this too, and downloadRecentNewspaper
   * checks it again.
   */
  public static boolean shouldAutoDownload() {
    final VDSettings settings = VDSettings.getInstance();
    return settings.isNewspaperAutoDownloadEnabled()
      && AuthorizationManager.getCurrentUser() != null
      && AccessRightsList.getInstance().getActiveAccessRight() != null;
  }

  public static void downloadRecentNewspaper() {
    if (shouldAutoDownload()) {
        RecentNewspaperDownloader listener = new RecentNewspaperDownloader();
        NewspaperReleasesList.getInstance().addListener(listener);
        NewspaperReleasesList.getInstance().update(true);
    }
  }

  /**
   * Private, so instances exist only as listeners created by downloadRecentNewspaper.
   */
  private RecentNewspaperDownloader() {
  }

  public void logUpdateStarted(NewspaperReleasesList model) {
    Log.d("Start update " + model.getClass().getSimpleName());
  }

  public void handleUpdateResult(NewspaperReleasesList model, boolean success, API.Error error) {
    Log.d(model.getClass().getSimpleName() + "is updated");
    // Detached before any early return, so the shared list neither keeps this listener nor calls
    // it on later updates.
    model.removeListener(this);

    if (success) {
      // An empty list ends handling without a download; otherwise entry 0 is the one checked.
      if (model.getNewspapers().size() == 0) {
        Log.d("No newspapers");
        return;
      }
      Newspaper recentNewspaper = model.getNewspapers().get(0);
      NewspaperDownloadInfo info = NewspaperDownloadInfo.getInstance(recentNewspaper);
      Log.d("Last newspaper [id] = " + recentNewspaper.getNewsreleaseId()
              + "; [title] = " + recentNewspaper.getTitle()
              + "; [date] = " + recentNewspaper.getPublishedAt());
      Log.d("Last newspaper is downloaded = " + info.isDownloaded());

      // An entry already downloaded is skipped; only one that is not downloaded is passed on with
      // its release id and publication date.
      if (!info.isDownloaded()) {
          NewspaperDownloadService.startDownloadFromPush(recentNewspaper.getNewsreleaseId(), recentNewspaper.getPublishedAt());
      }
    } else {
      Log.d("Update failed");
    }
  }

}
