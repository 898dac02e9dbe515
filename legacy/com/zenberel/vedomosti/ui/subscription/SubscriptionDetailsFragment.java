/*
 * Presents one subscription's terms as a list of paragraphs between a header and a footer that
 * holds pay, terms and cancel buttons, and runs the purchase. buildDetails fills the list in
 * onCreateView and again once Purchases reports prices loaded, which is when the price lines can
 * appear. Pay checks Google Play services and starts a purchase whose result reaches
 * purchaseListener. On success that listener shows a progress dialog and links the purchase, and
 * onLinked then confirms access and returns to the main menu, or shows a failure alert.
 */
package com.zenberel.vedomosti.ui.subscription;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.Purchases;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.SubscriptionProductsList;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightListener;
import com.zenberel.vedomosti.ui.BaseActivity;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.alerts.CustomAlertDialog;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.GooglePlayMissingDialog;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.ui.utils.PrivacyPolicyFragment;
import com.zenberel.vedomosti.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

import ru.vedomosti.android.R;

public class SubscriptionDetailsFragment extends BaseFragment implements Purchases.OnPurchasesLinkedListener {

	ListView listView;

	private SubscriptionProductsList.Subscription subscription;

	public static SubscriptionDetailsFragment newInstance(SubscriptionProductsList.Subscription subscription) {
		SubscriptionDetailsFragment result = new SubscriptionDetailsFragment();

		Bundle args = new Bundle();
		// Only the product id is stored, and onCreate looks the subscription up again in
		// SubscriptionProductsList, so a recreated fragment needs only its arguments.
		args.putString("FRAGMENT_ARGUMENT_SUBSCRIPTION", subscription.getProductId());
		result.setArguments(args);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SubscriptionProductsList list = SubscriptionProductsList.getInstance();

		if (getArguments() != null && getArguments().containsKey("FRAGMENT_ARGUMENT_SUBSCRIPTION")) {
			subscription = list.getSubscription(getArguments().getString("FRAGMENT_ARGUMENT_SUBSCRIPTION"));
			// The callback rebuilds only while the fragment has an activity, because buildDetails
			// needs getString and the activity for its adapter.
			Purchases.loadPrices(new Purchases.PriceLoadedListener() {
				@Override
				public void onPricesLoaded() {
					if (getActivity() != null) {
						buildDetails();
					}
				}
			});
		} else
			throw new RuntimeException(getClass().getSimpleName() + " was created without getInstance()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view, container, false);
		ButterKnife.inject(this, view);

		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));

		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.subscription_details_header, listView, false);
		listView.addHeaderView(headerView);

		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.subscription_details_footer, listView, false);
		footerView.findViewById(R.id.payButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		footerView.findViewById(R.id.termsAndConditionsTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getCurrentActivity().replaceFragment(PrivacyPolicyFragment.newInstance(), true);
			}
		});
		footerView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.getCurrentActivity().f().c();
			}
		});
		listView.addFooterView(footerView);

		buildDetails();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		Analytics.trackFbEvent(Analytics.FbEvent.SUBSCRIBE_SHOW);
	}

	private void buildDetails() {
		// Without a price the list holds parts 1, 2, 4, 5 and 6. With a price, a part 3 line
		// follows part 2, and a trial line comes before it when the trial duration is positive.
		List<String> details = new ArrayList<>();
		details.add(getString(R.string.subscription_details_part_1));
		details.add(getString(R.string.subscription_details_part_2));

		if (subscription.hasPrice()) {
			Currency currency = Currency.getInstance(subscription.getCurrency());
			// The symbol is taken for the device's default locale, so the same currency code can
			// show differently on different devices.
			String ruCurrency = currency.getSymbol(Locale.getDefault());
			// With the amount in millionths, 149990000 becomes 149.99 and 299000000 becomes 299,
			// since the "##.##" pattern keeps at most two decimals and drops a zero fraction.
			DecimalFormat formatter = new DecimalFormat("##.##");
			// Сумма хранится в миллионных долях валюты
			String price = formatter.format(subscription.getAmmount() / 1e6f) + " " + ruCurrency;

			if (subscription.getFreeTrialDuration() > 0) {
				// The trial duration is in seconds and toDays truncates, so 604800 gives 7 days
				// and anything under 86400 gives 0.
				int numDays = (int) TimeUnit.SECONDS.toDays(subscription.getFreeTrialDuration());
				details.add(getString(R.string.subscription_details_trial, Integer.toString(numDays) + " " + Utils.pluralize(numDays, R.string.day_1, R.string.day_2_4, R.string.day_5_0), price));
			}

			details.add(getString(R.string.subscription_details_part_3, getString(subscription.isMonthly() ? R.string.one_month_full : R.string.twelve_months_full), price));
		}

		details.add(getString(R.string.subscription_details_part_4));
		details.add(getString(R.string.subscription_details_part_5));
		details.add(getString(R.string.subscription_details_part_6));

		// A new adapter is set on each call, so the build that runs after prices load fully
		// replaces the earlier one.
		listView.setAdapter(new DetailsAdapter(getActivity(), details));
	}

	@Override
	protected String getTitle() {
		return getString(R.string.subscription);
	}

	@Override
	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected String getScreenName() {
		return "Подписка";
	}

	private CustomProgressDialog progressDialog;

	@Override
	public void onLinked(boolean success) {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (success)
			AuthorizationManager.queryAccessRight(new AccessRightListener() {
				@Override
				public void onAccessRightAcquired(AccessRight value) {
					MainActivity activity = (MainActivity) BaseActivity.getForegroundActivity();

					if (activity != null) {
						new CustomAlertDialog.Builder(activity)
								.setMessageType(MessageType.INFO)
								.setMessage(R.string.subscription_success)
								.setPositiveButton(R.string.ok, null).show2();

						User user = AuthorizationManager.getCurrentUser();

						if (user != null) {
							user.setLastUpdated(0);
							user.save();
						}

						activity.showMainMenu();
					}
				}
			});
		else {
			new CustomAlertDialog.Builder(getActivity()).setMessageType(MessageType.ALERT)
					.setMessage(R.string.failed_to_purchase)
					.setPositiveButton(R.string.ok, null).show2();
		}
	}

	private void pay() {
		if (GooglePlayMissingDialog.checkGooglePlayServices(getBaseActivity())) {
			getBaseActivity().getCheckout().b();
			// The purchase is requested as a "subs" product with this subscription's id and a null
			// third argument, and its result reaches purchaseListener through the activity's
			// checkout.
			VDApplication.getInstance().getBilling().d().c().a("subs", subscription.getProductId(), null, getBaseActivity().getCheckout().a(purchaseListener));
		}
	}

	private RequestListener<Purchase> purchaseListener = new RequestListener<Purchase>() {
		@Override
		public void onSuccess(Purchase data) {
			// Only two SKU strings log an analytics event, one as SUBSCRIBE_1_MONTH and the other
			// as SUBSCRIBE_1_YEAR. Any other SKU, or a null one, still goes on to linking.
			if (data.sku != null)
				if (data.sku.equals("vedomosti_2017_month"))
					Analytics.trackFbEvent(Analytics.FbEvent.SUBSCRIBE_1_MONTH);
				else if (data.sku.equals("vedomosti_2017_year"))
					Analytics.trackFbEvent(Analytics.FbEvent.SUBSCRIBE_1_YEAR);
			// The progress dialog stays up until linkPurchase reports back through onLinked on
			// this fragment.
			progressDialog = CustomProgressDialog.showProgress(getActivity());
			Purchases.linkPurchase(data, SubscriptionDetailsFragment.this);
		}

		@Override
		public void onError(int response, Exception e) {
			// A failed purchase request only shows a toast: no dialog is open to dismiss and
			// nothing is linked.
			CustomToast.create(getActivity(), R.string.failed_to_purchase, MessageType.ALERT).show();
		}
	};

	class DetailsViewHolder {

		TextView textView;

		DetailsViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

		public void setText(String text) {
			textView.setText(text);
		}
	}

	private class DetailsAdapter extends ArrayAdapter<String> {

		public DetailsAdapter(Context context, List<String> list) {
			// Layout resource 0 is passed because getView inflates subscription_details_cell
			// itself and never uses the base adapter's layout.
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row gets its holder as its tag when created; a recycled row reuses that tag
			// and only has its text replaced.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.subscription_details_cell, parent, false);
				convertView.setTag(new DetailsViewHolder(convertView));
			}


			((DetailsViewHolder) convertView.getTag()).setText(getItem(position));
			return convertView;
		}
	}
}
