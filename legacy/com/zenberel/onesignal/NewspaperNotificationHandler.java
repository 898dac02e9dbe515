/*
 * Handles a push payload in one of two ways, depending on its JSON data. A payload with a
 * newspaper_available key may start RecentNewspaperDownloader, and it is claimed unless reading it
 * throws a JSONException. A payload with a url key has its document fetched by
 * SingleDocumentAsyncTask. showDocumentNotification then builds open, bookmark and share
 * PendingIntents and, on Jelly Bean and later, loads the image through Glide before posting.
 * Notification ids and PendingIntent request codes all come from one synchronized static counter
 * shared by every instance.
 */
package com.zenberel.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.onesignal.OSNotificationPayload;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentType;
import com.zenberel.vedomosti.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import ru.vedomosti.android.R;

@SuppressWarnings("ConstantConditions")
public class NewspaperNotificationHandler implements NotificationHandler {
  /**
   * Static, so every handler instance draws from the same sequence; only nextNotificationId reads
   * or changes it.
   */
  private static int notificationIdCounter = 200;

  @Override
  public boolean handle(OSNotificationPayload payload) {
    JSONObject notificationData = payload.d;
    Log.i("Got notification: " + notificationData);
    // The newspaper check runs first, so a payload that carries both newspaper_available and url
    // is treated as a newspaper push and gets no document notification.
    if (notificationData != null && notificationData.has("newspaper_available")) {
      try {
        //noinspection ConstantConditions
        boolean newspaperAvailable = (notificationData.get("newspaper_available").equals(1));
        Log.d("newspaper available - " + newspaperAvailable);
        boolean shouldAutoDownload = RecentNewspaperDownloader.shouldAutoDownload();
        Log.d("shouldAutoDownloadNewspaper - " + shouldAutoDownload);
        if (newspaperAvailable && shouldAutoDownload) {
          Log.d("start notification update");
          RecentNewspaperDownloader.downloadRecentNewspaper();
        }
        // Returns true even when no download starts, so a newspaper push never falls through to
        // the default display in BackgroundNotificationService.
        return true;
      } catch (JSONException e) {
        e.printStackTrace();
        Log.e("Exeption during newspaper intent", e);
      }
    }
    
    // Also reached when reading newspaper_available threw. Returning false lets the caller show
    // its own notification.
    if (notificationData == null || !notificationData.has("url")) {
      Log.d("notification data is null or has not url");
      return false;
    }
    Log.d("Start build notification");
    // Returns at once; the notification is posted later from the task and image callbacks.
    downloadDocument(payload);
    return true;
  }

  private void downloadDocument(final OSNotificationPayload payload) {
    // The url is normalized only for the document request; all intents built later use the raw url
    // from the payload.
    String url = normalizeUrl(payload.d.optString("url"));
    Log.d("Start document download");
    new SingleDocumentAsyncTask(
      new SingleDocumentAsyncTask.OnDocumentReady() {
        @Override
        public void onDocumentReady(Document document) {
          Log.d("Document downloaded");
          showDocumentNotification(document, payload);
        }

        @Override
        public void onDocumentFailed() {
          Log.e("Failed to load document");
          showDocumentNotification(null, payload);
        }
      }
    ).execute(url);
  }



  private void showDocumentNotification(final Document document, final OSNotificationPayload payload) {
    final String url = payload.d.optString("url");
    final String title = payload.c;
    final String subtitle = payload.d.optString("subtitle");
    final String imageUrl = payload.d.optString("image");
    final PendingIntent open;
    if (document != null) {
      Intent intent = createViewIntent(document, url);
      // Each PendingIntent gets its own request code, so FLAG_UPDATE_CURRENT never overwrites the
      // extras of another pending intent aimed at the same component.
      open = PendingIntent.getActivity(VDApplication.getContext(), nextNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    } else {
      Intent intent = createReceiverIntent(url);
      open = PendingIntent.getBroadcast(VDApplication.getContext(), nextNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    // Four ids are used per call: with the counter at 200, open gets 200, the notification 201,
    // bookmark 202 and share 203. The notification id also travels as the notificationId extra in
    // the bookmark and share intents.
    final int notificationID = nextNotificationId();
    Intent intent = createReceiverIntent(url);
    intent.putExtra("addToBookmark", true);
    intent.putExtra("notificationId", notificationID);
    final PendingIntent bookmark = PendingIntent.getBroadcast(VDApplication.getContext(), nextNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // The share text is the title, a newline, then the raw url.
    Intent shareIntent  = createActionIntent(notificationID, url, (title + "\n" + url));
    final PendingIntent share = PendingIntent.getBroadcast(VDApplication.getContext(), nextNotificationId(), shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    
    // Before Jelly Bean (API 16) no image is loaded and the notification is posted immediately.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      Notification notification = buildNotification(title, subtitle, url, null, open, share, bookmark);
      showNotification(notificationID, notification);
      return;
    }
    Log.d("Start download notification image by url: " + imageUrl);
    Glide.c(VDApplication.getContext())
      .a(imageUrl)
        .h()
        .a(new SimpleTarget<Bitmap>() {
          // Both callbacks post the same notification, with the bitmap on success and without it
          // on failure, so an image error never suppresses the notification.
          @Override
          public void a(Bitmap image, GlideAnimation<? super Bitmap> glideAnimation) {
            Log.e("Success to load notification image");
            final Notification notification = buildNotification(title, subtitle, url, image, open, share, bookmark);
            showNotification(notificationID, notification);
          }

          @Override
          public void a(Exception e, Drawable errorDrawable) {
            Log.e("Failed to load notification image", e);
            final Notification notification = buildNotification(title, subtitle, url, null, open, share, bookmark);
            showNotification(notificationID, notification);
          }
    });
  }
  private void showNotification(int id, Notification notification) {
    Log.d("Show notification");
    NotificationManager manager = (NotificationManager) VDApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    manager.notify(id, notification);
  }
  private Intent createActionIntent(int notificationID, String url, String text)  {
    Intent intent = new Intent(VDApplication.getContext(), NotificationDocumentReceiver.class);
    intent.putExtra("notificationId", notificationID);
    intent.putExtra("url", url);
    intent.putExtra("shareText", text);
    return intent;
  }

  private Notification buildNotification(
    String title, String subtitle, String url,
    Bitmap image, PendingIntent open, PendingIntent share, PendingIntent bookmark) {
    Context context = VDApplication.getContext();
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.a((CharSequence) title);
    builder.b(subtitle);
    builder.c(true);
    builder.a(getNotificationIcon());
    builder.a(Settings.System.DEFAULT_NOTIFICATION_URI);
    builder.a(open);

    NotificationCompat.Style style;
    // Falls back to BigTextStyle with the subtitle when there is no bitmap or the platform is
    // older than Jelly Bean. Otherwise BigPictureStyle shows the bitmap.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || image == null) {
      Log.d("Notification style: BigTextStyle");
      style = new NotificationCompat.BigTextStyle().a(subtitle);
    } else {
      Log.d("Notification style: BigPictureStyle");
      style = new NotificationCompat.BigPictureStyle().a(image);
    }
    builder.a(style);
    
    // The share action is always added; the bookmark action only when a bookmark intent is passed.
    String addShare = context.getString(R.string.notification_share_short);
    builder.a(R.drawable.ic_share_vector, addShare, share);
    if (bookmark != null) {
      String addToBook = context.getString(R.string.notification_bookmark_short);
      builder.a(R.drawable.ic_bookmark, addToBook, bookmark);
    }
    return builder.a();
  }
  private Intent createReceiverIntent(String url) {
    Intent intent = new Intent(VDApplication.getContext(), NotificationDocumentReceiver.class);
    intent.putExtra("url", url);
    return intent;
  }

  public static Intent createViewIntent(Document document, String url) {
    final Intent viewIntent;
    // Non-DEFAULT documents open MainActivity with their id, url and type as extras. DEFAULT ones
    // get an ACTION_VIEW intent on the raw payload url.
    if (document.getDocumentType() != DocumentType.DEFAULT) {
      viewIntent = new Intent(VDApplication.getContext(), MainActivity.class);
      viewIntent.putExtra("news-id", document.getDocumentId());
      viewIntent.putExtra("news-url", document.getUrl());
      viewIntent.putExtra("document-type", document.getDocumentType());
    } else {
      viewIntent = createBrowserIntent(url);
    }
    return viewIntent;
  }
  public static Intent createBrowserIntent(String url) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
  }
  private int getNotificationIcon() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.icn_notification : R.drawable.ic_launcher;
  }
  // Ids cycle through 200..999 so request codes stay distinct
  private synchronized static int nextNotificationId() {
    // The check comes before the increment. After 999 is returned, the counter holds 1000 and is
    // reset, so the next call yields 200. Synchronization means concurrent callers never receive
    // the same id.
    if (notificationIdCounter == 1000) {
      notificationIdCounter = 200;
    }
    return notificationIdCounter++;
  }
  public static String normalizeUrl(String url) {
    // Greedy .* drops everything up to the slash after the last dailypaper. match. Then only
    // /newsline/top or /newsline segments with a leading slash are stripped. For example, a host
    // ending in dailypaper.<tld>/ followed by politics/newsline/top/42 leaves politics/42 before
    // the fixed prefix is added. A newsline directly after the host has no leading slash and is
    // kept.
    url = url.replaceAll(".*dailypaper\\.\\S*?/", "");
    if (url.contains("/newsline/top")) {
      url = url.replaceAll("/newsline/top", "");
    }
    if (url.contains("/newsline")) {
      url = url.replace("newsline", "");
    }
    return "dailypaper.example/" + url;
  }
}
