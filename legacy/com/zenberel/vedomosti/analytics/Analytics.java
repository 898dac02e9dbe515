/*
 * Sends app analytics to two services. Screen views go to a Google Analytics tracker that is
 * created on first use and kept in a static field. Named events with optional string parameters go
 * to the Facebook app events logger. All three trackFbEvent overloads funnel into the map variant,
 * which builds a Bundle holding an authorized flag plus the caller's parameters. The two paywall
 * events are filtered first so each is logged at most once per install, using SharedPreferences
 * flags mirrored in static booleans that cache the answer for the process.
 */
package com.zenberel.vedomosti.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenberel.utils.Log;
import com.zenberel.vedomosti.BuildConfig;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.AuthorizationManager;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static final String ANALYTICS_PROD_APP_ID = "UA-XXXXXXXX-1";
    public static final String ANALYTICS_TEST_APP_ID = "UA-XXXXXXXX-2";

    /**
     * Each constant carries the string sent to Facebook as the event name; the enum constant's own
     * name is never sent.
     */
    public enum FbEvent {

        AUTH_SUCCESS("auth_success"),
        AUTH_FAIL("auth_fail"),

        REGISTER_ATTEMPT("register_attempt"),
        REGISTER_SUCCESS("register_success"),

        DEAUTH("deauth"),

        DOCUMENT_PAGE_SWIPE("document_swipe"),
        NEWS_PAGE_SWIPE("news_swipe"),
        RESTORE_ATTEMPT("restore_attempt"),
        RESTORE_SUCCESS("restore_success"),
        SUBSCRIBE_SHOW("subscribe_show"), // Экран "Оформить подписку"
        SUBSCRIBE_1_MONTH("subscribe_1_month"), // покупка подписки на месяц
        SUBSCRIBE_1_YEAR("subscribe_1_year"), // покупка подписки на год
        SEARCH("search"),
        MENU_SELECTED("menu_selected"),

        NEWSPAPER_SHOW("newspaper_show"),

        PAYWALL_1("paywall1"), //  сработка первой paywall
        PAYWALL_2("paywall2"), //  сработка второй paywall

        COMMENTS_SHOW("comments_show"), // просмотр списка комментариев
        COMMENT_POST("comment_post"),  // отправка комментария

        PROFILE_SHOW("profile_show"),

        SHARE_ATTEMPT("share_attempt"),
        SHARE_SUCCESS("share_success"),

        RUBRIC_HEADER_CLICKED("rubric_clicked"),

        RATE_DIALOG_SHOWN("rate_dialog_shown"),
        RATE_DIALOG_INTERACT("rate_dialog_interact"),
        RATE_DIALOG_RATE("rate_dialog_rate"),
        RATE_DIALOG_CANCELED("rate_dialog_canceled"),
        RATE_DIALOG_COMPOSED_FEEDBACK("rate_dialog_composed_feedback"),
        RATE_DIALOG_VISITED_STORE("rate_dialog_visited_store");

        String label;

        FbEvent(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

    }

    /**
     * Parameter keys whose labels become Bundle keys. AUTHORIZED is also filled in by trackFbEvent
     * itself as an int.
     */
    public enum FbEventParam {
        MATERIAL("material"),
        SOCIAL("social"),
        SEARCH("search"),
        RUBRIC("rubric"),
        AUTHORIZED("authorized"),
        RATE_VALUE("value");

        String label;

        FbEventParam(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

    }

    /**
     * Created on the first getGATracker call and reused by every later screen hit.
     */
    private static Tracker tracker;
    private static final String FB_TRACKER_PREFERENCES = "FB_TRACKER_PREFERENCES";
    private static final String PAYWALL_1_EVENT_TRACKED_PREF = "PAYWALL_1_EVENT_TRACKED_PREF";
    private static final String PAYWALL_2_EVENT_TRACKED_PREF = "PAYWALL_2_EVENT_TRACKED_PREF";
    /**
     * In-memory copies of the stored flags; once one is true, satisfiesTrackingConditions rejects
     * that event without reading preferences again.
     */
    private static boolean paywall1Tracked = false;
    private static boolean paywall2Tracked = false;

    /**
     * The build type picks the property id: DEVELOPMENT and TEST builds share the test id, and
     * RELEASE uses the production id. Advertising id collection is switched on once, when the
     * tracker is created.
     */
    public static Tracker getGATracker() {
        if (tracker == null) {
            switch (BuildConfig.buildType) {
                case DEVELOPMENT:
                    tracker = GoogleAnalytics.getInstance(VDApplication.getInstance()).newTracker(ANALYTICS_TEST_APP_ID);
                    break;
                case TEST:
                    tracker = GoogleAnalytics.getInstance(VDApplication.getInstance()).newTracker(ANALYTICS_TEST_APP_ID);
                    break;
                case RELEASE:
                    tracker = GoogleAnalytics.getInstance(VDApplication.getInstance()).newTracker(ANALYTICS_PROD_APP_ID);
                    break;
            }

            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }

    /**
     * The screen name is set on the shared tracker before the hit is built, so the hit is
     * attributed to it; the name stays set for any later hits.
     */
    public static void trackScreen(String screenName) {
        getGATracker().setScreenName(screenName);
        getGATracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackFbEvent(FbEvent event) {
        // With null params only the authorized flag is sent.
        trackFbEvent(event, null);
    }

    /**
     * Wraps one key/value pair in a map for the general overload.
     */
    public static void trackFbEvent(FbEvent event, FbEventParam paramKey, String paramValue) {
        Map<FbEventParam, String> params = new HashMap<>();
        params.put(paramKey, paramValue);
        trackFbEvent(event, params);
    }

    public static void trackFbEvent(FbEvent event, Map<FbEventParam, String> params) {
        // The method returns early without logging when the application context is null or the
        // paywall filter rejects the event.
        Context context = VDApplication.getInstance().getApplicationContext();
        if (context == null) {
            Log.w("Application context is null, skip event tracking");
            return;
        }

        boolean satisfiesTrackingConditions = satisfiesTrackingConditions(event, context);
        if (!satisfiesTrackingConditions) {
            return;
        }

        // The authorized flag is derived from whether AuthorizationManager has a current user, and
        // is sent as 1 or 0.
        boolean authorized = AuthorizationManager.getCurrentUser() != null;
        Bundle bundle = new Bundle();
        bundle.putInt(FbEventParam.AUTHORIZED.getLabel(), authorized ? 1 : 0);

        // Caller values are written after the flag as strings, so a map entry keyed AUTHORIZED
        // replaces the int flag under the same key.
        if (params != null) {
            for (Map.Entry<FbEventParam, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey().getLabel(), entry.getValue());
            }
        }

        // A new logger is obtained from the application context for each event.
        AppEventsLogger.newLogger(context)
                .logEvent(event.getLabel(), bundle);
    }

    // Paywall events are tracked only once per installation
    private static boolean satisfiesTrackingConditions(FbEvent event, Context context) {
        // Any event other than the two paywall events is always allowed.
        boolean paywallEvent = event.equals(FbEvent.PAYWALL_1) || event.equals(FbEvent.PAYWALL_2);
        if (!paywallEvent) {
            return true;
        }

        // For the first PAYWALL_1 seen in a process, the stored flag is read; if it is already set
        // the event is rejected, otherwise the flag is stored and the event is allowed. Example:
        // on a fresh install the first call stores true and returns true, and every later call,
        // even after a restart, returns false.
        if (event.equals(FbEvent.PAYWALL_1) && !paywall1Tracked) {
            SharedPreferences preferences = context.getSharedPreferences(FB_TRACKER_PREFERENCES, Context.MODE_APPEND);
            paywall1Tracked = preferences.getBoolean(PAYWALL_1_EVENT_TRACKED_PREF, false);
            if (paywall1Tracked) {
                return false;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(PAYWALL_1_EVENT_TRACKED_PREF, true);
            // commit writes synchronously, so the flag is persisted before the event is logged.
            editor.commit();
            paywall1Tracked = true;
            return true;
        } else if (event.equals(FbEvent.PAYWALL_2) && !paywall2Tracked) {
            SharedPreferences preferences = context.getSharedPreferences(FB_TRACKER_PREFERENCES, Context.MODE_APPEND);
            paywall2Tracked = preferences.getBoolean(PAYWALL_2_EVENT_TRACKED_PREF, false);
            if (paywall2Tracked) {
                return false;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(PAYWALL_2_EVENT_TRACKED_PREF, true);
            editor.commit();
            paywall2Tracked = true;
            return true;
        }
        // Reached when the matching in-memory flag is already true, meaning the event was logged
        // or found logged earlier in this process.
        return false;
    }

}
