/*
 * Binds a LogoutButton's logoutButton field to its logoutButton view and sends clicks on that view
 * to logout. The debouncing listener drops clicks that arrive in quick succession. reset only
 * clears the field and leaves the listener attached.
 */
package com.zenberel.vedomosti.ui.profile;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class LogoutButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LogoutButton target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logoutButton, "field 'logoutButton' and method 'logoutClicked'");
    target.logoutButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.logout();
        }
      }
    );
  }

  public static void reset(LogoutButton target) {
    target.logoutButton = null;
  }
}
