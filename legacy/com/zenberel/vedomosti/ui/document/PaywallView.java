/*
 * Builds the subscription paywall: a vertical LinearLayout that inflates its layout into itself,
 * lets ButterKnife bind its fields and click handlers, and then shapes itself for one of three
 * contexts. Construction records whether a user is signed in and hides the login form if so. It
 * also fills the feature bullets and asks Purchases to load prices, rerunning updateLayout when
 * they arrive; setPaywallContext runs updateLayout as well. updateLayout sets visibility,
 * backgrounds, padding and subtitle text per context, then rebuilds the product grid, whose
 * checked item is what subscribeButtonClicked opens. The remaining handlers route to login,
 * registration, social login, password reset and purchase restore.
 */
package com.zenberel.vedomosti.ui.document;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.utils.social.SocialHelper;
import com.zenberel.utils.ui.ButtonPlus;
import com.zenberel.vedomosti.Purchases;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.AuthorizationManager;
import com.zenberel.vedomosti.model.ModelCallback;
import com.zenberel.vedomosti.model.SubscriptionProductsList;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.ui.BaseActivity;
import com.zenberel.vedomosti.ui.CompoundEditText;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.alerts.CustomAlertDialog;
import com.zenberel.vedomosti.ui.alerts.CustomProgressDialog;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.ui.alerts.NoInternetDialog;
import com.zenberel.vedomosti.ui.login.LoginFragment;
import com.zenberel.vedomosti.ui.registration.RegistrationFragment;
import com.zenberel.vedomosti.ui.subscription.SubscriptionDetailsFragment;
import com.zenberel.vedomosti.ui.subscription.SubscriptionsAdapter;
import com.zenberel.vedomosti.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import ru.vedomosti.android.R;

public class PaywallView extends LinearLayout {
    /**
     * Selects the branch in updateLayout and the grid cell drawables in updateSubscriptionsList.
     */
    public enum PaywallContext {
        NEWSPAPER,ARTICLE,SUBSCRIPTIONS
    }

    /**
     * Null until setPaywallContext runs. updateLayout and updateSubscriptionsList switch on it,
     * and a Java switch on a null enum throws NullPointerException, so it must be set before
     * either runs, including the run triggered by the price callback.
     */
    PaywallContext paywallContext;

    /**
     * These view fields are package-private so PaywallView$$ViewInjector can assign and clear
     * them. topDivider is compared with null before each use here, unlike most other fields.
     */
    View topDivider;

    View titleContainer;

    View loginContainer;

    View subscriptionContainer;

    TextView titleTextView;

    View middleDivider;

    TextView subTitleTextView;

    CompoundEditText emailCompoundEditText;

    CompoundEditText passwordCompoundEditText;

    ButtonPlus loginButton;

    GridView gridView;

    ButtonPlus restoreSubscriptionButton;

    View greyDivider;

    TextView customDescriptionTextView;

    LinearLayout title2Container;

    LinearLayout bulletsDescriptionContainer;

    TextView loginTextView;

    /**
     * Created on the first updateSubscriptionsList call and reused after that, so the cell
     * drawables passed on that first call stay for the adapter's lifetime.
     */
    SubscriptionsAdapter subscriptionsAdapter;

    /**
     * Captured once in init from AuthorizationManager. A login made while this view exists does
     * not update it, so the login container and the newspaper fallback text keep reflecting the
     * state at construction.
     */
    private boolean loggedIn = false;

    public PaywallView(Context context) {
        super(context);
        init(context,null);
    }

    public PaywallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * This overload passes null rather than attrs to init; init does not read the attribute set in
     * any case.
     */
    public PaywallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,null);
    }

    /**
     * Order matters here: the layout must be inflated into this view before ButterKnife.inject can
     * bind the fields. The bound fields must then exist before loginContainer,
     * passwordCompoundEditText, loginTextView and bulletsDescriptionContainer are used below.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.paywall, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.inject(this);
        loggedIn = AuthorizationManager.getCurrentUser() != null;

        if(loggedIn) {
            loginContainer.setVisibility(GONE);
        }

        if (passwordCompoundEditText != null)
            passwordCompoundEditText.setDividerVisible(false);

        // The callback reruns updateLayout once prices are loaded, which requires paywallContext
        // to be set by then.
        Purchases.loadPrices(new Purchases.PriceLoadedListener() {
            @Override
            public void onPricesLoaded() {
                updateLayout();
            }
        });

        SpannableString spanned = new SpannableString(getContext().getResources().getString(R.string.paywall_description_with_login));

        // Colours characters 0 through 6 of the string, since the end index 7 is exclusive.
        // setSpan throws IndexOutOfBoundsException if the resource string is shorter than 7
        // characters.
        spanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.casal)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        loginTextView.setText(spanned);
        loginTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getCurrentActivity().showFragment(new LoginFragment(),true,true);
            }
        });
        fillFeatureBullets();
    }

    /**
     * Rebuilds the product grid from the SubscriptionProductsList singleton and preselects its
     * last item. For example, with three products position 2 becomes checked, and that is the
     * position subscribeButtonClicked later reads.
     */
    public void updateSubscriptionsList(){
        int background = R.drawable.subscription_selector;
        int textBackground = R.drawable.subscription_text_selector;

        // SUBSCRIPTIONS keeps the default drawables. ARTICLE falls through to NEWSPAPER, so both
        // get the article variants.
        switch (paywallContext) {
            case ARTICLE:
            case NEWSPAPER:
                background = R.drawable.subscription_selector_article;
                textBackground = R.drawable.subscription_text_selector_article;
                break;
            default:
                break;
        }



        // Only the first call hands the drawables to the adapter. Later calls refresh its items
        // and notify the grid, but keep the drawables it was built with.
        if (subscriptionsAdapter == null) {
            subscriptionsAdapter = new SubscriptionsAdapter(VDApplication.getInstance().getBaseContext(), SubscriptionProductsList.getInstance(), background, textBackground);
        } else {
            subscriptionsAdapter.updateItems(SubscriptionProductsList.getInstance());
            subscriptionsAdapter.notifyDataSetChanged();
        }

        // Single choice mode lets setItemChecked and getCheckedItemPosition track one selected
        // product.
        gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        gridView.setAdapter(subscriptionsAdapter);

        // The check is skipped on an empty list, where the last index would be -1.
        if (subscriptionsAdapter.getCount() > 0)
            gridView.setItemChecked(subscriptionsAdapter.getCount() - 1, true);
    }

    /**
     * Adds one inflated bullet row per feature string from the paywall data. When there is no
     * paywall, or its feature list is null or empty, it falls back to two string resources. Rows
     * are appended without clearing the container, so each extra call adds another full set; init
     * calls it once.
     */
    public void fillFeatureBullets() {


        List<String> features = null;

        SubscriptionProductsList products = SubscriptionProductsList.getInstance();

        if (products.getPaywall() != null) {
            features = products.getPaywall().getFeatures();
        }

        if (features == null || features.size() == 0) {
            features = new ArrayList<String>();
            features.add(VDApplication.getInstance().getString(R.string.subscription_description_2));
            features.add(VDApplication.getInstance().getString(R.string.subscription_description_3));
        }

        for (String feature : features) {
            // inflate is View's static helper, here given the application context and no parent,
            // so the row is attached only by the addView below.
            View bullet = inflate(VDApplication.getInstance(), R.layout.paywall_bullet, null);
            ((TextView) bullet.findViewById(R.id.descriptionTextView)).setText(feature);
            bulletsDescriptionContainer.addView(bullet);
        }
    }

    void registerButtonClicked() {
        MainActivity.showTitledFragment(new RegistrationFragment(), R.string.registration);
    }

    /**
     * Checks the typed credentials with validateCredentials and returns without a request when
     * that is false. It then checks connectivity, showing the no-internet dialog if offline;
     * otherwise it shows a progress dialog while AuthorizationManager logs in.
     */
    void login() {

        Utils.hideKeyboard(loginButton);

        String email = emailCompoundEditText.getText();
        String password = passwordCompoundEditText.getText();

        if (LoginFragment.validateCredentials(MainActivity.getCurrentActivity(), email, password)) {

            if (!Utils.isNetworkAvailable(MainActivity.getCurrentActivity())) {
                NoInternetDialog.showNoInternet(MainActivity.getCurrentActivity());
            } else {
                final CustomProgressDialog progressDialog = CustomProgressDialog.showProgress(MainActivity.getCurrentActivity());
                AuthorizationManager.login(email, password, new ModelCallback() {

                    @Override
                    public void onActionCompleted(boolean success, UpdatableModel model) {
                        handleLoginResult(success, (User) model);
                    }

                    public void handleLoginResult(boolean success, User user) {
                        // The progress dialog is dismissed, and the failure alert shown, only
                        // while a current MainActivity exists. A successful login shows nothing
                        // from here.
                        if (MainActivity.getCurrentActivity() != null) {
                            progressDialog.dismiss();
                            if (!success) {
                                new CustomAlertDialog.Builder(MainActivity.getCurrentActivity()).setMessageType(MessageType.ALERT).setMessage(R.string.email_password_invalid).setPositiveButton(R.string.ok, null).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Restore runs only when the foreground activity is a MainActivity, the type
     * Purchases.restorePurchases takes; otherwise the tap does nothing.
     */
    void restorePurchases() {
        if (BaseActivity.getForegroundActivity() instanceof MainActivity)
            Purchases.restorePurchases((MainActivity) BaseActivity.getForegroundActivity());
    }

    /**
     * Offline, only the no-internet dialog appears. Otherwise a dialog wraps reset_password_view
     * with its email field prefilled from the login form and the cursor at the end; for example, a
     * 12-character address leaves the selection at 12. OK passes the possibly edited address to
     * LoginFragment.restorePassword, and Cancel just closes.
     */
    void resetPassword() {
        if (!Utils.isNetworkAvailable(MainActivity.getCurrentActivity())) {
            NoInternetDialog.showNoInternet(MainActivity.getCurrentActivity());
        } else {
            View restorePasswordView = LayoutInflater.from(MainActivity.getCurrentActivity()).inflate(R.layout.reset_password_view, null);
            final EditText emailField = (EditText) ButterKnife.findById(restorePasswordView, R.id.emailEditText);
            emailField.setText(emailCompoundEditText.getText());
            emailField.setSelection(emailField.length());

            new CustomAlertDialog.Builder(MainActivity.getCurrentActivity()).setCustomView(restorePasswordView).setMessageType(MessageType.LOCKED).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginFragment.restorePassword(MainActivity.getCurrentActivity(), emailField.getText().toString());
                }
            }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * The three social handlers differ only in the SocialProvider given to LoginFragment; each
     * shows it under the login title.
     */
    void onTwitterButtonClicked() {
        MainActivity.showTitledFragment(LoginFragment.newInstance(SocialHelper.SocialProvider.TWITTER), R.string.login);
    }

    void onFacebookButtonClicked() {
        MainActivity.showTitledFragment(LoginFragment.newInstance(SocialHelper.SocialProvider.FACEBOOK), R.string.login);
    }

    void onVKButtonClicked() {
        MainActivity.showTitledFragment(LoginFragment.newInstance(SocialHelper.SocialProvider.VK), R.string.login);
    }

    /**
     * Opens details for the product at the grid's checked position, which updateSubscriptionsList
     * sets to the last item. Nothing happens when there is no current MainActivity.
     */
    void subscribeButtonClicked() {
        if (MainActivity.getCurrentActivity() != null)
            MainActivity.showTitledFragment(SubscriptionDetailsFragment.newInstance((SubscriptionProductsList.Subscription) subscriptionsAdapter.getItem(gridView.getCheckedItemPosition())),R.string.subscription);
    }

    /**
     * Applies per-context visibility, backgrounds and padding, picks the subtitle text, and then
     * rebuilds the grid. Every branch hides loginContainer whatever loggedIn is.
     */
    private void updateLayout(){
        String titleText = null;

        switch (paywallContext) {
            case ARTICLE:
                middleDivider.setVisibility(View.GONE);
                bulletsDescriptionContainer.setVisibility(View.VISIBLE);
                subscriptionContainer.setBackgroundResource(R.color.light_blue_grey);
                greyDivider.setVisibility(View.VISIBLE);
                title2Container.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.GONE);
                loginContainer.setVisibility(GONE);

                restoreSubscriptionButton.setVisibility(GONE);

                // ARTICLE takes its subtitle only from the paywall description. With no paywall,
                // titleText stays null and the subtitle keeps its previous text.
                SubscriptionProductsList products = SubscriptionProductsList.getInstance();
                if (products.getPaywall() != null) {
                    titleText = products.getPaywall().getDescription();
                }

                // Only the side padding is widened, and only on tablets in landscape; top and
                // bottom padding are kept.
                if (VDApplication.isTablet() && !VDApplication.getInstance().isPortrait()) {
                    int padding = DIP.dpToPx((int) getResources().getDimension(R.dimen.paywall_margin_landscape));
                    setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                }

                break;
            case NEWSPAPER:
                middleDivider.setVisibility(View.GONE);
                bulletsDescriptionContainer.setVisibility(View.GONE);
                subscriptionContainer.setBackgroundResource(R.color.light_blue_grey);
                restoreSubscriptionButton.setVisibility(GONE);
                greyDivider.setVisibility(View.VISIBLE);
                title2Container.setVisibility(View.VISIBLE);
                loginContainer.setVisibility(GONE);
                titleContainer.setVisibility(View.GONE);

                // NEWSPAPER prefers a non-empty newspaper description from the paywall. Failing
                // that, it uses a string resource chosen by the login state captured in init.
                if (SubscriptionProductsList.getInstance().getPaywall() != null && !TextUtils.isEmpty(SubscriptionProductsList.getInstance().getPaywall().getNewspaperDescription())) {
                    titleText = SubscriptionProductsList.getInstance().getPaywall().getNewspaperDescription();
                }

                if (TextUtils.isEmpty(titleText)) {
                    if (loggedIn) {
                        titleText = VDApplication.getInstance().getString(R.string.paywall_text_newspaper_login);
                    } else {
                        titleText = VDApplication.getInstance().getString(R.string.paywall_text_newspaper);
                    }
                }

                if (topDivider != null) {
                    topDivider.setVisibility(GONE);
                }

                if (VDApplication.isTablet() && !VDApplication.getInstance().isPortrait()) {
                    int padding = DIP.dpToPx((int) getResources().getDimension(R.dimen.paywall_margin_landscape));
                    setPadding(padding, getPaddingTop(), padding, getPaddingBottom());

                } else if (!VDApplication.isTablet() && topDivider != null) {
                    topDivider.setVisibility(GONE);
                }

                break;
            case SUBSCRIPTIONS:
                middleDivider.setVisibility(View.VISIBLE);
                greyDivider.setVisibility(View.GONE);
                bulletsDescriptionContainer.setVisibility(View.GONE);
                subscriptionContainer.setBackgroundResource(R.color.transparent);
                title2Container.setVisibility(View.GONE);
                titleContainer.setVisibility(View.VISIBLE);

                // On tablets the title container gets 32dp sides and the subscription container's
                // current top padding. The subscription container then gets 16dp sides and a 32dp
                // top, so the title container copies the top padding from before that change.
                if (VDApplication.isTablet()) {
                    titleContainer.setPadding(DIP.dpToPx(32), subscriptionContainer.getPaddingTop(), DIP.dpToPx(32), 0);
                    subscriptionContainer.setPadding(DIP.dpToPx(16), DIP.dpToPx(32), DIP.dpToPx(16), 0);
                }

                if (VDApplication.isTablet()) {
                    // The grid's side margins are zeroed by editing its existing LayoutParams in
                    // place.
                    LayoutParams params = (LayoutParams) gridView.getLayoutParams();
                    params.setMargins(DIP.dpToPx(0), 0, DIP.dpToPx(0), 0);
                }

                loginContainer.setVisibility(GONE);
                titleTextView.setVisibility(GONE);
                middleDivider.setVisibility(GONE);
                // SUBSCRIPTIONS always uses subscription_top_text; it goes to subTitleTextView,
                // since titleTextView is hidden above.
                titleText = VDApplication.getInstance().getResources().getString(R.string.subscription_top_text);

                if (topDivider != null) {
                    topDivider.setVisibility(GONE);
                }
                break;
        }

        updateSubscriptionsList();

        // A null titleText leaves subTitleTextView unchanged, while an empty string would still be
        // set.
        if(titleText != null){
            subTitleTextView.setText(titleText);
        }
    }

    /**
     * Relaying out right away makes the layout match the new context even when prices have already
     * loaded. If prices arrive later, updateLayout runs again from the price callback.
     */
    public void setPaywallContext(PaywallContext paywallContext) {
        this.paywallContext = paywallContext;

        updateLayout();
    }
}
