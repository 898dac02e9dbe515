/*
 * Supplies subscription rows for a list. The products of every group in a SubscriptionProductsList
 * are flattened into one list. Each row shows the price, currency symbol and localized period,
 * using the colour and background resources given to the constructor. The price block's child
 * order is reset on every bind and then rearranged for USD, so a recycled row never keeps another
 * row's order.
 */
package com.zenberel.vedomosti.ui.subscription;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.SubscriptionProductsList;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import ru.vedomosti.android.R;

public class SubscriptionsAdapter extends BaseAdapter {

	private int textColorRes;
	private int backgroundRes;
	private ArrayList<SubscriptionProductsList.Subscription> subscriptions = new ArrayList<>();
	private Context context;

	public SubscriptionsAdapter(Context context, SubscriptionProductsList subscriptions, int backgroundRes, int textColorRes) {
		this.context = context;
		this.textColorRes = textColorRes;
		this.backgroundRes = backgroundRes;

		updateItems(subscriptions);
	}

	public void updateItems(SubscriptionProductsList subscriptions) {
		// Clearing first makes each call replace the rows rather than append to them, keeping
		// group order and then the order within each group.
		this.subscriptions.clear();

		for (SubscriptionProductsList.SubscriptionGroup group : subscriptions.getGroups())
			this.subscriptions.addAll(group.getSubscriptions());
	}

	@Override
	public int getCount() {
		return subscriptions.size();
	}

	@Override
	public Object getItem(int i) {
		return subscriptions.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			// The row is inflated with no parent, so layout params on the row's root in the XML
			// are not applied.
			view = inflater.inflate(R.layout.item_subscription, null);
			// The price block's original first child is kept so that a recycled row can restore the order.
			LinearLayout newPriceContainer = (LinearLayout) view.findViewById(R.id.price);
			newPriceContainer.setTag(newPriceContainer.getChildAt(0));
		}
			// A row is filled every time it is shown, including when it is recycled.
			SubscriptionProductsList.Subscription subscription = subscriptions.get(i);

			TextView priceTextView = (TextView) view.findViewById(R.id.subscription_price);
			TextView currencyTextView = (TextView) view.findViewById(R.id.currency_symbol);
			ColorStateList colorStateList
					= VDApplication.getInstance().getResources().getColorStateList(textColorRes);
			priceTextView.setTextColor(colorStateList);

			TextView durationTextView = (TextView) view.findViewById(R.id.subscription_duration);
			View rowView = view.findViewById(R.id.checkableLayout);
			rowView.setBackgroundResource(backgroundRes);
			LinearLayout priceContainer = (LinearLayout) view.findViewById(R.id.price);
			View firstView = (View) priceContainer.getTag();
			// A row last bound as USD has its tagged child at the end, so that child is moved back
			// to index 0 before this row's currency is checked.
			if (priceContainer.getChildAt(0) != firstView) {
				priceContainer.removeView(firstView);
				priceContainer.addView(firstView, 0);
			}
			// An empty currency code falls back to the default locale's currency;
			// Currency.getInstance throws IllegalArgumentException for a code it does not know.
			if (!TextUtils.isEmpty(subscription.getCurrency())) {
				Currency cur = Currency.getInstance(subscription.getCurrency());
				currencyTextView.setText(cur.getSymbol());
			} else {
				Currency currency = Currency.getInstance(Locale.getDefault());
				currencyTextView.setText(currency.getSymbol());
			}
			String price = subscription.getPrice(false) == null ? "0" : subscription.getPrice(false);


			// For a USD row whose children start A, B, C, the order becomes B, C, A; other
			// currencies keep A, B, C.
			if (!TextUtils.isEmpty(subscription.getCurrency()) && subscription.getCurrency().equalsIgnoreCase("usd")) {
				// Для USD первый элемент переносится в конец блока цены
				View lastView = (View) priceContainer.getChildAt(0);
				priceContainer.removeView(lastView);
				priceContainer.addView(lastView);
			}


			priceTextView.setText(price);
			// The period text is localized with the price view's context rather than the adapter's
			// stored one.
			durationTextView.setText(SubscriptionProductsList.getPeriodLocalized(priceTextView.getContext(), subscription.getPeriod()));

		return view;
	}
}
