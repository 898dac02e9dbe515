package com.zenberel.onesignal;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.favourites.FavouritesList;

/**
 * Handles notification taps and their share and bookmark actions, told apart by extras:
 * addToBookmark first, then shareText, otherwise open.
 */
public class NotificationDocumentReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context outerContext, Intent inner) {
    final String url = inner.getStringExtra("url");
    final boolean addToBookmark = inner.getBooleanExtra("addToBookmark", false);
    final int notificationId = inner.getIntExtra("notificationId", 0);
    final String shareText = inner.getStringExtra("shareText");

    if (addToBookmark) {
      Log.d("Notification action add to bookmark");
    } else if (shareText != null) {
      Log.d("Notification action share");
      Intent shareIntent = createShareIntent(shareText);
      // Sharing needs no document, so it returns before any fetch.
      launchIntent(outerContext, shareIntent);
      dismissNotification(notificationId);
      return;
    } else {
      Log.d("Notification action show content");
    }
    String normalizedUrl = NewspaperNotificationHandler.normalizeUrl(url);

    Log.d("Start newspaper download");
    // The document is fetched again by the normalized url; the raw url remains the browser target.
    SingleDocumentAsyncTask task = new SingleDocumentAsyncTask(new SingleDocumentAsyncTask.OnDocumentReady() {
      @Override
      public void onDocumentReady(Document document) {
        Log.d("Success to newspaper load");
        if (addToBookmark) {
          boolean documentFound = false;
          for (Document doc: FavouritesList.getInstance().getDocuments()) {
            // Every favourite is compared by id with no early exit; any match skips adding, so
            // repeated bookmark taps add no duplicate.
            documentFound |= doc.getDocumentId().equals(document.getDocumentId());
          }
          if (!documentFound) {
            Log.d("add document to favourites");
            FavouritesList.getInstance().addToList(document);
          } else {
            Log.d("document already in favourites");
          }
          dismissNotification(notificationId);
        } else {
          Log.d("Show document in app");
          launchIntent(outerContext, NewspaperNotificationHandler.createViewIntent(document, url));
        }
      }
      @Override
      public void onDocumentFailed() {
        Log.e("Failed to newspaper load");
        if (addToBookmark) {
          dismissNotification(notificationId);
        } else {
          Log.d("Open browser");
          // When the fetch fails, opening falls back to the raw url in a browser.
          launchIntent(outerContext, NewspaperNotificationHandler.createBrowserIntent(url));
        }
      }
    });
    task.execute(normalizedUrl);
  }

  private Intent createShareIntent(String text) {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
    shareIntent.setType("text/plain");
    return shareIntent;
  }

  private void dismissNotification(int id) {
    // Id 0 is the default for a missing extra, so intents without an id dismiss nothing.
    if (id != 0) {
      Log.d("Dismiss notification");
      NotificationManager manager = (NotificationManager) VDApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
      manager.cancel(id);
    }
  }

  private void launchIntent(Context context, Intent intent) {
    // Required to start an activity from a receiver context; setFlags replaces any flags already
    // on the intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
