/*
 * Binds the views of SettingsNotificationsFragment from an inflated layout into its
 * package-private fields, wires up click handling, and later clears those fields again. inject is
 * called with the layout root as source. Each id is looked up through the Finder, cast to the
 * field's type and stored. Every clickable SettingsEntry row gets a DebouncingOnClickListener that
 * forwards to a method on the same fragment. reset undoes inject by dropping all twelve view
 * references.
 */
package com.zenberel.vedomosti.ui.settings;

import android.view.View;

import ru.vedomosti.android.R;

public class SettingsNotificationsFragment$$ViewInjector {
  /**
   * findRequiredView fails, using the given description, when an id is missing from the layout, so
   * every id here must exist in the inflated view or injection stops. Each cast likewise requires
   * the layout to use the matching widget type.
   */
  public static void inject(butterknife.ButterKnife.Finder finder, final com.zenberel.vedomosti.ui.settings.SettingsNotificationsFragment target, Object source) {
    // Reused for each clickable row, holding the found view only long enough to store it and
    // attach its listener.
    View view;
    target.importantCheckBox = (android.widget.CheckedTextView) finder.findRequiredView(source, R.id.settings_notification_important_cb, "field 'mSettingsNotificationImportantCb'");
    view = (View) finder.findRequiredView(source, R.id.settings_notification_important, "field 'mSettingsNotificationImportant' and method 'onImportant'");
    target.importantEntry = (com.zenberel.vedomosti.ui.SettingsEntry) view;
    // The toggle is driven by clicks on the row, not on the checkbox inside it: the row forwards
    // to onImportantClick, which flips the checkbox and saves the value. The debouncing listener
    // ignores further clicks that arrive before it has re-enabled itself after the first.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onImportantClick(clickedView);
        }
      });
    target.freshCheckBox = (android.widget.CheckedTextView) finder.findRequiredView(source, R.id.settings_notification_fresh_cb, "field 'mSettingsNotificationFreshCb'");
    view = (View) finder.findRequiredView(source, R.id.settings_notification_fresh, "field 'mSettingsNotificationFresh' and method 'onFresh'");
    target.freshEntry = (com.zenberel.vedomosti.ui.SettingsEntry) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onFreshClick(clickedView);
        }
      });
    // The community row is found before its checkbox, unlike the other pairs; the order has no
    // effect because each lookup is independent.
    view = (View) finder.findRequiredView(source, R.id.settings_notification_community, "field 'mSettingsNotificationCommunity' and method 'onCommunity'");
    target.communityEntry = (com.zenberel.vedomosti.ui.SettingsEntry) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onCommunityClick(clickedView);
        }
      });
    target.communityCheckBox = (android.widget.CheckedTextView) finder.findRequiredView(source, R.id.settings_notification_community_cb, "field 'mSettingsNotificationCommunityCb'");
    target.exchangeCheckBox = (android.widget.CheckedTextView) finder.findRequiredView(source, R.id.settings_notification_exchange_cb, "field 'mSettingsNotificationExchangeCb'");
    view = (View) finder.findRequiredView(source, R.id.settings_notification_exchange, "field 'mSettingsNotificationExchange' and method 'onExchange'");
    target.exchangeEntry = (com.zenberel.vedomosti.ui.SettingsEntry) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onExchangeClick(clickedView);
        }
      });
    target.notifyTimeSwitch = (android.support.v7.widget.SwitchCompat) finder.findRequiredView(source, R.id.settings_notification_notify_time_sw, "field 'mSettingsNotificationNotifyTimeSw'");
    // This row only flips the switch. The checked-change listener that onCreateView attaches
    // afterwards is what saves the setting and shows or hides the two time rows.
    view = (View) finder.findRequiredView(source, R.id.settings_notification_notify_time, "field 'mSettingsNotificationNotifyTime' and method 'onNotifyTime'");
    target.notifyTimeEntry = (com.zenberel.vedomosti.ui.SettingsEntry) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onNotifyTimeClick(clickedView);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_notification_notify_time_from, "field 'mSettingsNotificationNotifyTimeFrom' and method 'onTimeFrom'");
    target.timeFromEntry = (com.zenberel.vedomosti.ui.SettingsEntry) view;
    // The from and to rows open time pickers rather than toggling any value.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.showFromTimePicker();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.settings_notification_notify_time_to, "field 'mSettingsNotificationNotifyTimeTo' and method 'onTimeTo'");
    target.timeToEntry = (com.zenberel.vedomosti.ui.SettingsEntry) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.showToTimePicker();
        }
      });
  }

  /**
   * Meant for after the fragment's view is gone; from then on any fragment handler that touches
   * these fields finds them null.
   */
  public static void reset(com.zenberel.vedomosti.ui.settings.SettingsNotificationsFragment target) {
    target.importantCheckBox = null;
    target.importantEntry = null;
    target.freshCheckBox = null;
    target.freshEntry = null;
    target.communityEntry = null;
    target.communityCheckBox = null;
    target.exchangeCheckBox = null;
    target.exchangeEntry = null;
    target.notifyTimeSwitch = null;
    target.notifyTimeEntry = null;
    target.timeFromEntry = null;
    target.timeToEntry = null;
  }
}
