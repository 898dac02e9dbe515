/*
 * Holds the catalogue of subscription products, in groups, along with paywall text and rules, as
 * one cached instance backed by one database row. getInstance loads that row once and keeps it in
 * a static field. Updates use the subscription-products API path with a one-day period, and
 * parseAndSave merges the JSON into the instance and replaces the stored row. Static helpers turn
 * product and period codes into localized strings, and each Subscription formats its stored amount
 * and currency into a price.
 */
package com.zenberel.vedomosti.model;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.vedomosti.android.R;

public class SubscriptionProductsList extends UpdatableModel {
    /**
     * Process-wide cached instance; once it is set, getInstance returns it without querying the
     * database again.
     */
    private static SubscriptionProductsList list;

    @Column(name = "groups")
    List<SubscriptionGroup> groups = new ArrayList<>();

    @Column(name = "paywall")
    Paywall paywall = new Paywall();

    @Column(name = "rules")
    String rules;

    /**
     * Falls back to a new, unsaved instance when the table has no row, so callers never receive
     * null.
     */
    public static SubscriptionProductsList getInstance() {
        if (list == null) {
            list = new Select().from(SubscriptionProductsList.class).executeSingle();
            if (list == null) {
                list = new SubscriptionProductsList();
            }
        }
        return list;
    }

    public static String getProductLocalized(Context context, String product) {
        // Codes match ignoring case, and any code not listed here is returned unchanged; product
        // must not be null.
        if (product.equalsIgnoreCase("online")) {
            product = context.getString(R.string.online);
        } else if (product.equalsIgnoreCase("paper")) {
            product = context.getString(R.string.paper);
        } else if (product.equalsIgnoreCase("profi")) {
            product = context.getString(R.string.profi);
        }
        return product;
    }

    public static String getPeriodLocalized(Context context, String period) {
        // Same pattern as getProductLocalized: known period codes map to full resource strings,
        // and anything else passes through as given.
        if (period.equalsIgnoreCase("for_month")) {
            period = context.getString(R.string.one_month_full);
        } else if (period.equalsIgnoreCase("for_3months")) {
            period = context.getString(R.string.three_month_full);
        } else if (period.equalsIgnoreCase("for_4months")) {
            period = context.getString(R.string.four_month_full);
        } else if (period.equalsIgnoreCase("for_5months")) {
            period = context.getString(R.string.five_month_full);
        } else if (period.equalsIgnoreCase("for_6months")) {
            period = context.getString(R.string.six_month_full);
        } else if (period.equalsIgnoreCase("for_10months")) {
            period = context.getString(R.string.ten_month_full);
        } else if (period.equalsIgnoreCase("for_year")) {
            period = context.getString(R.string.twelve_months_full);
        }
        return period;
    }

    @Override
    protected long getUpdatePeriod() {
        // One day, which is 86,400,000 milliseconds.
        return TimeUnit.DAYS.toMillis(1);
    }

    @Override
    protected String getUpdatePath() {
        return API.ApiMethod.GET_SUBSCRIPTION_PRODUCTS.getPath();
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) throws JsonProcessingException {
        if (response.getJson() != null) {
            ActiveAndroid.beginTransaction();
            try {
                // Fields present in the JSON overwrite this instance's values.
                JSONUtils.getMapper().readerForUpdating(this).treeToValue(response.getJson(), SubscriptionProductsList.class);
                // All stored rows are deleted before saving, so only this one remains for
                // getInstance's executeSingle. Both steps share the transaction, so a failed save
                // also undoes the delete.
                new Delete().from(SubscriptionProductsList.class).execute();
                save();

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    public List<SubscriptionGroup> getGroups() {
        return groups;
    }

    public Paywall getPaywall() {
        return paywall;
    }

    public String getRules() {
        return rules;
    }

    /**
     * Paywall text and feature list, bound from the matching JSON keys.
     */
    public static class Paywall implements Serializable {
        private static final long serialVersionUID = 5578165479957346205L;
        @JsonProperty("template_id")
        private long templateId;
        @JsonProperty("description")
        private String description;
        @JsonProperty("features")
        private List<String> features;
        @JsonProperty("newspaper_description")
        private String newspaperDescription;

        public String getNewspaperDescription() {
            return newspaperDescription;
        }

        public List<String> getFeatures() {
            return features;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * A titled group of subscription offers; getSubscription and getMonthlySubscription scan the
     * groups in list order.
     */
    public static class SubscriptionGroup implements Serializable {
        private static final long serialVersionUID = -6301890403057146387L;
        private List<Subscription> subscriptions;
        private String title;

        public String getTitle() {
            return title;
        }

        public List<Subscription> getSubscriptions() {
            return subscriptions;
        }
    }

    public static class Subscription implements Serializable {
        private static final long serialVersionUID = 1710863526205291050L;
        @JsonProperty("product_id")
        private String productId;
        /**
         * nicePrice, ammount and currency have setters and no JSON annotations in this class.
         */
        private String nicePrice;
        private long ammount;
        private String currency;
        private String period;
        @JsonProperty("free_trial_duration")
        private long freeTrialDuration;

        public String getProductId() {
            return productId;
        }

        public String getNicePrice() {
            return nicePrice;
        }

        public String getPeriod() {
            return period;
        }

        public boolean isMonthly() {
            // True only for the "for_month" code, ignoring case; a null or empty period is not
            // monthly.
            return !TextUtils.isEmpty(period) && period.equalsIgnoreCase("for_month");
        }

        public void setNicePrice(String nicePrice) {
            this.nicePrice = nicePrice;
        }

        public long getFreeTrialDuration() {
            return freeTrialDuration;
        }

        public void setAmmount(long ammount) {
            this.ammount = ammount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public long getAmmount() {
            return ammount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPrice() {
            return getPrice(true);
        }

        /**
         * Returns null when no currency is set. The amount is divided by a million and formatted
         * in the default locale with at most two decimals and no trailing zeros. In an English
         * locale an ammount of 2990000 gives "2.99" and 5000000 gives "5", followed by a space and
         * the currency symbol when withSymbol is true. An unknown currency code makes
         * Currency.getInstance throw IllegalArgumentException.
         */
        public String getPrice(boolean withSymbol) {
            String price = null;
            if (!TextUtils.isEmpty(currency)) {
                String sym = Currency.getInstance(currency).getSymbol(Locale.getDefault());
                // the amount is stored in millionths of the currency unit
                price = new DecimalFormat("##.##").format(((float)ammount) / 1000000);
                if (withSymbol) {
                    price = price + " " + sym;
                }
            }
            return price;
        }

        public static boolean isCurrencySymbolAtEnd(String symbol) {
            // Treats an empty symbol, or one that starts with a digit, as placed after the amount.
            return TextUtils.isEmpty(symbol) || Character.isDigit(symbol.charAt(0));
        }

        public boolean hasPrice() {
            // A price counts only when the amount is nonzero and a currency code is set, although
            // getPrice itself needs only the currency.
            return ammount != 0 && !TextUtils.isEmpty(currency);
        }
    }

    /**
     * Scans every group in order and returns the first offer whose productId equals the argument
     * exactly, or null.
     */
    public Subscription getSubscription(String productId) {
        for (SubscriptionGroup group: groups) {
            for (Subscription subscr: group.getSubscriptions()) {
                if (subscr.getProductId().equals(productId)) {
                    return subscr;
                }
            }
        }
        return null;
    }

    /**
     * Reads this object's groups. Returns the first
     * monthly plan in group order, or null.
     */
    public Subscription getMonthlySubscription() {
        for (SubscriptionGroup group :groups) {
            for (Subscription subscr: group.getSubscriptions()) {
                if (subscr.isMonthly()) {
                    return subscr;
                }
            }
        }
        return null;
    }
}
