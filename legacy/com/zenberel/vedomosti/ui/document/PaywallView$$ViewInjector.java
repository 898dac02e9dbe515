/*
 * Binds a PaywallView's fields and click handlers to the results of the supplied ButterKnife
 * finder, and later clears those fields. inject assigns each field from a finder.a call, casting
 * where the field has a narrower type. It also wires debounced click listeners that call the
 * matching PaywallView method. reset nulls the fields but leaves in place any listeners already
 * set on the views.
 */
package com.zenberel.vedomosti.ui.document;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenberel.utils.ui.ButtonPlus;
import com.zenberel.vedomosti.ui.CompoundEditText;

import ru.vedomosti.android.R;

public class PaywallView$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Each listener calls a
   * package-private PaywallView method, and the fields are package-private too, so this class has
   * to stay in PaywallView's package. The view local is reused for every click target, and each
   * target gets its own DebouncingOnClickListener instance.
   */
  public static void inject(ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.document.PaywallView target, Object source) {
    View view;
    target.topDivider = finder.a(source, R.id.topDivider);
    target.titleContainer = finder.a(source, R.id.titleContainer);
    target.loginContainer = finder.a(source, R.id.loginContainer, "field 'loginContainer'");
    target.subscriptionContainer = finder.a(source, R.id.subscriptionContainer, "field 'subscriptionContainer'");
    target.titleTextView = (TextView) finder.a(source, R.id.titleTextView, "field 'titleTextView'");
    target.middleDivider = finder.a(source, R.id.middleDivider, "field 'middleDivider'");
    target.subTitleTextView = (TextView) finder.a(source, R.id.subTitleTextView, "field 'subTitleTextView'");
    target.emailCompoundEditText = (CompoundEditText) finder.a(source, R.id.emailCompoundEditText);
    target.passwordCompoundEditText = (CompoundEditText) finder.a(source, R.id.passwordCompoundEditText);
    view = finder.a(source, R.id.loginButton);
    target.loginButton = (ButtonPlus) view;
    // Only loginButton, restoreSubscriptionButton and restorePassword get their listener behind a
    // null check. The results for registerButton, the three social buttons and subscribeButton are
    // dereferenced directly, so a null there throws NullPointerException.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.login();
          }
        });
    }
    target.gridView = (GridView) finder.a(source, R.id.subscriptionsGridView, "field 'gridView'");
    view = finder.a(source, R.id.restoreSubscriptionButton);
    target.restoreSubscriptionButton = (ButtonPlus) view;
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.restorePurchases();
          }
        });
    }
    target.greyDivider = finder.a(source, R.id.greyDivider, "field 'greyDivider'");
    target.customDescriptionTextView = (TextView) finder.a(source, R.id.customDescriptionTextView, "field 'customDescriptionTextView'");
    target.title2Container = (LinearLayout) finder.a(source, R.id.title2Container);
    target.bulletsDescriptionContainer = (LinearLayout) finder.a(source, R.id.bulletsDescriptionContainer);
    target.loginTextView = (TextView) finder.a(source, R.id.loginTextView, "field 'loginTextView'");
    // Here the third argument names the bound method rather than a field. This view,
    // restorePassword and the social and subscribe buttons are wired to handlers but never stored
    // in a PaywallView field.
    view = finder.a(source, R.id.registerButton, "method 'registerButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.registerButtonClicked();
        }
      });
    view = finder.a(source, R.id.restorePassword);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.resetPassword();
          }
        });
    }
    view = finder.a(source, R.id.twitterButton, "method 'onTwitterButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTwitterButtonClicked();
        }
      });
    view = finder.a(source, R.id.facebookButton, "method 'onFacebookButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFacebookButtonClicked();
        }
      });
    view = finder.a(source, R.id.vkButton, "method 'onVKButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onVKButtonClicked();
        }
      });
    view = finder.a(source, R.id.subscribeButton, "method 'subscribeButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.subscribeButtonClicked();
        }
      });
  }

  /**
   * Clears exactly the 17 view fields that inject assigns. Listeners already set on views still
   * hold target, and subscriptionsAdapter and paywallContext are not touched here.
   */
  public static void reset(com.zenberel.vedomosti.ui.document.PaywallView target) {
    target.topDivider = null;
    target.titleContainer = null;
    target.loginContainer = null;
    target.subscriptionContainer = null;
    target.titleTextView = null;
    target.middleDivider = null;
    target.subTitleTextView = null;
    target.emailCompoundEditText = null;
    target.passwordCompoundEditText = null;
    target.loginButton = null;
    target.gridView = null;
    target.restoreSubscriptionButton = null;
    target.greyDivider = null;
    target.customDescriptionTextView = null;
    target.title2Container = null;
    target.bulletsDescriptionContainer = null;
    target.loginTextView = null;
  }
}
