/*
 * Connects the billing library to the app's server and UI for subscriptions. Prices are requested
 * for every product id in SubscriptionProductsList and written back into it. Owned subscriptions
 * are read from the current activity's inventory, filtered to purchased ones, and sent one by one
 * to the server as receipts. A separate path asks the server to link an existing subscription to
 * the signed-in user. Server calls run as Needle UiRelatedTask objects whose result reaches a
 * listener, and loadPrices and loadPurchases do nothing, never calling their listener, when
 * MainActivity has no current activity.
 */
package com.zenberel.vedomosti;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.SubscriptionProductsList;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.alerts.CustomAlertDialog;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import needle.Needle;
import needle.UiRelatedTask;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;
import org.solovyev.android.checkout.Skus;

import ru.vedomosti.android.R;

public class Purchases {
    public interface PriceLoadedListener {
        void onPricesLoaded();
    }

    public interface PurchasesLoadedListener {
        void onLoaded(List<Purchase> purchases);
    }

    /**
     * Collects the product id of every subscription in every group and passes them all in one
     * "subs" request, handing the result to applyPrices. The listener is notified only on that
     * success path: with no current activity, no groups or an error response it is never called.
     */
    public static void loadPrices(final PriceLoadedListener listener) {
        final MainActivity activity = MainActivity.getCurrentActivity();
        if (activity != null) {
            activity.getCheckout().b(new Checkout.Listener() {
                @Override
                public void a(BillingRequests requests) {
                }

                @Override
                public void a(BillingRequests requests, String product, boolean supported) {
                    final SubscriptionProductsList instance = SubscriptionProductsList.getInstance();
                    List<String> skus = new ArrayList<>();

                    if (instance.getGroups().size() > 0) {
                        for (SubscriptionProductsList.SubscriptionGroup g : instance.getGroups()) {
                            for (SubscriptionProductsList.Subscription s : g.getSubscriptions()) {
                                skus.add(s.getProductId());
                            }
                        }
                        requests.a("subs", skus, new RequestListener<Skus>() {
                            @Override
                            public void a(Skus result) {
                                applyPrices(result, instance, listener);
                            }

                            @Override
                            public void a(int response, Exception e) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Dismissal of the progress dialog happens only inside the callbacks, in both branches, before
     * the toast or alert appears. Success here means at least one receipt was accepted, and it
     * also returns to the main menu.
     */
    public static void restorePurchases(final MainActivity activity) {
        Analytics.trackFbEvent(Analytics.FbEvent.RESTORE_ATTEMPT);
        final CustomProgressDialog progressDialog = CustomProgressDialog.showProgress(activity);
        loadPurchases(new PurchasesLoadedListener() {
            @Override
            public void onLoaded(List<Purchase> purchases) {
                if (purchases.size() > 0) {
                    linkPurchases(purchases, new OnPurchasesLinkedListener() {
                        @Override
                        public void onLinked(boolean success) {
                            progressDialog.dismiss();
                            if (success) {
                                Analytics.trackFbEvent(Analytics.FbEvent.RESTORE_SUCCESS);
                                CustomToast.create(activity, R.string.subscription_was_restored, MessageType.INFO).show();
                                activity.showMainMenu();
                            } else {
                                CustomToast.create(activity, R.string.failed_to_restore_purchase, MessageType.ALERT).show();
                            }
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    new CustomAlertDialog.Builder(activity)
                            .setMessage(R.string.no_purchases_were_found)
                            .setMessageType(MessageType.ALERT)
                            .setPositiveButton(R.string.ok, null)
                            .show2();
                }
            }
        });
    }


    public interface RestoreListener {
        void onRestored(boolean status);
    }


    /**
     * Keeps only "subs" products that compare equal to Purchase.State.PURCHASED and drops the
     * rest. The listener always gets a list, possibly empty, but only when a current activity
     * exists.
     */
    public static void loadPurchases(final PurchasesLoadedListener listener) {
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity != null) {
            activity.getInventory().a(new Inventory.Listener() {
                @Override
                public void a(Inventory.Products products) {
                    List<Purchase> activeList = new ArrayList<>();

                    for (Purchase p : products.a("subs").a()) {
                        if (p.e == Purchase.State.PURCHASED) {
                            activeList.add(p);
                        }
                    }

                    listener.onLoaded(activeList);
                }
            });
        }
    }

    /**
     * Calls LINK_SUBSCRIPTION with no extra parameters and reports true only when the JSON reply
     * has a status field equal to "ok" in any letter case. A null body or a missing status gives
     * false.
     */
    public static void validateLinkSubscription(final RestoreListener listener) {
        Needle.a().execute(new UiRelatedTask<Boolean>() {
            @Override
            protected Boolean b() {
                API.ApiResponse response = API.executeSync(API.ApiMethod.LINK_SUBSCRIPTION);

                if (response.getJson() != null) {
                    JsonNode node = response.getJson();

                    if (node.has("status")) {
                        return (node.get("status").asText().equalsIgnoreCase("ok"));
                    }
                }
                return false;
            }

            @Override
            protected void a(Boolean result) {
                listener.onRestored(result);
            }
        });
    }

    /**
     * Only the Yes button starts linkSubscriptionToUser; No just closes the dialog.
     */
    public static void confirmLinkPurchases(final MainActivity activity) {
        new CustomAlertDialog.Builder(activity)
                .setMessage(R.string.can_link_purchase_with_user)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        linkSubscriptionToUser(activity);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show2();
    }


    private static void linkSubscriptionToUser(final MainActivity activity) {
        final CustomProgressDialog progressDialog = CustomProgressDialog.showProgress(activity);
        validateLinkSubscription(new RestoreListener() {
            @Override
            public void onRestored(boolean status) {
                // Dismissed before either outcome dialog is shown, so the spinner and the result
                // never overlap.
                progressDialog.dismiss();

                if (status) {
                    User u = AuthorizationManager.getCurrentUser();

                    // With no signed-in user the reset and save are skipped, but the success
                    // dialog still shows.
                    if (u != null) {
                        u.setLastUpdated(0L);
                        u.save();
                    }

                    new CustomAlertDialog.Builder(activity)
                            .setMessageType(MessageType.INFO)
                            .setMessage(R.string.subscrption_link_success)
                            .setPositiveButton(R.string.ok, null)
                            .show2();

                    // Runs right after show2 returns, without waiting for the OK press.
                    activity.showMainMenu();
                } else {
                    new CustomAlertDialog.Builder(activity)
                            .setMessageType(MessageType.ALERT)
                            .setMessage(R.string.failed_to_link_subscription)
                            .setPositiveButton(R.string.ok, null)
                            .show2();
                }
            }
        });
    }


    /**
     * Sends one receipt to VALIDATE_RECEIPT, passing the purchase's a and g fields under the keys
     * subscription_id and token, and applies the same case-insensitive status "ok" test as
     * validateLinkSubscription. A null listener is allowed, and the result is then discarded.
     */
    private static void validatePurchase(final Purchase purchase, final OnPurchasesLinkedListener listener) {
        Needle.a().execute(new UiRelatedTask<Boolean>() {
            @Override
            protected Boolean b() {
                API.ApiResponse response = API.executeSync(API.ApiMethod.VALIDATE_RECEIPT,
                        "subscription_id", purchase.a,
                        "token", purchase.g);

                if (response.getJson() != null) {
                    JsonNode node = response.getJson();

                    if (node.has("status")) {
                        return (node.get("status").asText().equalsIgnoreCase("ok"));
                    }
                }
                return false;
            }

            @Override
            protected void a(Boolean result) {
                if (listener != null) {
                    listener.onLinked(result);
                }
            }
        });
    }


    /**
     * Single-purchase form of linkPurchases: a successful validation triggers queryAccessRight
     * before the caller's listener, which may be null, hears the result.
     */
    public static void linkPurchase(final Purchase purchase, final OnPurchasesLinkedListener listener) {
        validatePurchase(purchase, new OnPurchasesLinkedListener() {
            @Override
            public void onLinked(boolean success) {
                if (success) {
                    AuthorizationManager.queryAccessRight(null, 4);
                }

                if (listener != null) {
                    listener.onLinked(success);
                }
            }
        });
    }

    /**
     * Starts one validation per purchase at once and reports a single combined result after the
     * last reply. For example, three replies of false, true and false take remaining from 3 to 2,
     * 1 and 0 and end with status true, so queryAccessRight runs once and the listener gets true.
     * An empty list starts nothing, so the listener is never called.
     */
    public static void linkPurchases(final List<Purchase> purchases, final OnPurchasesLinkedListener listener) {

        final AtomicInteger remaining = new AtomicInteger(purchases.size());
        final AtomicBoolean status = new AtomicBoolean(false);

        for (Purchase p : purchases) {
            validatePurchase(p, new OnPurchasesLinkedListener() {
                @Override
                public void onLinked(boolean success) {
                    // The OR keeps a true from an earlier reply even when later replies fail.
                    status.set(status.get() || success);

                    // Only the reply that brings the count to zero reports, so the listener and
                    // queryAccessRight fire at most once per call.
                    if (remaining.decrementAndGet() == 0) {
                        if (status.get()) {
                            AuthorizationManager.queryAccessRight(null, 4);
                        }

                        if (listener != null) {
                            listener.onLinked(status.get());
                        }
                    }
                }
            });
        }
    }


    /**
     * For each returned Sku, copies three values into the subscription that getSubscription
     * returns for sku.b, skipping entries with no match. The list is saved before the listener is
     * notified.
     */
    private static void applyPrices(final Skus result, SubscriptionProductsList instance, final PriceLoadedListener listener) {
        for (Sku sku : result.b) {
            SubscriptionProductsList.Subscription s = instance.getSubscription(sku.b);
            if (s != null) {
                s.setAmmount(sku.d.b);
                s.setCurrency(sku.d.c);
                s.setNicePrice(sku.c);
            }
        }

        instance.save();

        // Posting to the main looper makes the listener run on the main thread, whatever thread
        // delivered the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPricesLoaded();
            }
        });
    }

    /**
     * Shared by single and batch validation; for a batch, success is true when any one receipt was
     * accepted.
     */
    public interface OnPurchasesLinkedListener {
        void onLinked(boolean success);
    }
}
