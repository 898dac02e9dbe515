/*
 * Shows and edits notification preferences held in the VDSettings singleton. After the layout is
 * inflated and bound, refreshViews copies the stored values into four checkboxes, a notify-time
 * switch and two time rows. A tap on a row toggles its checkbox and writes the new value straight
 * back. The switch listener saves the switch state and shows or hides the from and to rows. Those
 * rows open 24-hour TimePickerDialogs whose listeners store the chosen hour and minute and relabel
 * the row.
 */
package com.zenberel.vedomosti.ui.settings;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.VDSettings;
import com.zenberel.vedomosti.ui.BaseFragment;
import com.zenberel.vedomosti.ui.SettingsEntry;

import ru.vedomosti.android.R;

public class SettingsNotificationsFragment extends BaseFragment{

    /**
     * Package-private so the view injector can assign them; each is null until onCreateView has
     * bound the layout.
     */
    CheckedTextView importantCheckBox;
    SettingsEntry importantEntry;

    CheckedTextView freshCheckBox;
    SettingsEntry freshEntry;

    SettingsEntry communityEntry;
    CheckedTextView communityCheckBox;

    CheckedTextView exchangeCheckBox;
    SettingsEntry exchangeEntry;

    SwitchCompat notifyTimeSwitch;
    SettingsEntry notifyTimeEntry;

    SettingsEntry timeFromEntry;
    SettingsEntry timeToEntry;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_notifications_fragment, container, false);
        ButterKnife.inject(this, v);

        // refreshViews runs before the switch listener is attached, so its setChecked call
        // restores the stored state without writing it back to VDSettings.
        refreshViews();

        // The notify-time flag is saved only here; both a direct toggle of the switch and
        // onNotifyTimeClick end up in this listener.
        notifyTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VDSettings.getInstance().setNotifyTime(isChecked);
                if (isChecked) {
                    timeFromEntry.setVisibility(View.VISIBLE);
                    timeToEntry.setVisibility(View.VISIBLE);
                }
                else {
                    timeFromEntry.setVisibility(View.GONE);
                    timeToEntry.setVisibility(View.GONE);
                }
            }
        });

        return v;
    }

    /**
     * Each getNotifyFrom or getNotifyTo result is read as a two-element array of hour then minute.
     * For example, {22, 5} becomes the format arguments 22 and 5 for the from_time string.
     */
    private void refreshViews() {
        importantCheckBox.setChecked(VDSettings.getInstance().isNotifyImportant());
        freshCheckBox.setChecked(VDSettings.getInstance().isNotifyFresh());
        communityCheckBox.setChecked(VDSettings.getInstance().isNotifyCommunity());
        exchangeCheckBox.setChecked(VDSettings.getInstance().isNotifyExchange());

        notifyTimeSwitch.setChecked(VDSettings.getInstance().isNotifyTime());
        int[] notifyFrom = VDSettings.getInstance().getNotifyFrom();
        timeFromEntry.setLabelText(String.format(getString(R.string.from_time),notifyFrom[0], notifyFrom[1]));
        int[] notifyTo = VDSettings.getInstance().getNotifyTo();
        timeToEntry.setLabelText(String.format(getString(R.string.to_time), notifyTo[0], notifyTo[1]));

        // Applies the same visibility rule as the switch listener, because that listener is not
        // yet attached while the stored state is loaded.
        if (VDSettings.getInstance().isNotifyTime()) {
            timeFromEntry.setVisibility(View.VISIBLE);
            timeToEntry.setVisibility(View.VISIBLE);
        }
        else {
            timeFromEntry.setVisibility(View.GONE);
            timeToEntry.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean showsBackButton() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.settings_notification_title);
    }

    /**
     * The new value is the opposite of what the checkbox shows now. A box that refreshViews loaded
     * as checked becomes unchecked, and false is stored.
     */
    public void onImportantClick(View v) {
        boolean check = !importantCheckBox.isChecked();
        importantCheckBox.setChecked(check);
        VDSettings.getInstance().setNotifyImportant(check);
    }

    public void onFreshClick(View v) {
        boolean check = !freshCheckBox.isChecked();
        freshCheckBox.setChecked(check);
        VDSettings.getInstance().setNotifyFresh(check);
    }

    public void onCommunityClick(View v) {
        boolean check = !communityCheckBox.isChecked();
        communityCheckBox.setChecked(check);
        VDSettings.getInstance().setNotifyCommunity(check);
    }

    public void onExchangeClick(View v) {
        boolean check = !exchangeCheckBox.isChecked();
        exchangeCheckBox.setChecked(check);
        VDSettings.getInstance().setNotifyExchange(check);
    }

    /**
     * Only flips the switch. setChecked then fires the listener from onCreateView, which saves the
     * flag and updates the time rows.
     */
    public void onNotifyTimeClick(View v) {
        boolean check = !notifyTimeSwitch.isChecked();
        notifyTimeSwitch.setChecked(check);
    }

    /**
     * The dialog opens at the stored time in 24-hour mode. Nothing is saved until the user
     * confirms and fromTimeListener runs.
     */
    public void showFromTimePicker() {
        int[] notifyFrom = VDSettings.getInstance().getNotifyFrom();
        new TimePickerDialog(getActivity(), fromTimeListener,
                notifyFrom[0], notifyFrom[1], true)
                .show();
    }

    public void showToTimePicker() {
        int[] notifyTo = VDSettings.getInstance().getNotifyTo();
        new TimePickerDialog(getActivity(), toTimeListener,
                notifyTo[0], notifyTo[1], true)
                .show();

    }

    /**
     * Created when the fragment is constructed, but it reads timeFromEntry only when a time is
     * set, and by then the views are bound.
     */
    TimePickerDialog.OnTimeSetListener fromTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // A new array is stored each time, holding the picked hour (0 to 23) and minute in the
            // same order that refreshViews reads back.
            VDSettings.getInstance().setNotifyFrom(new int[]{hourOfDay, minute});
            timeFromEntry.setLabelText(String.format(getString(R.string.from_time), hourOfDay, minute));
        }
    };

    TimePickerDialog.OnTimeSetListener toTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            VDSettings.getInstance().setNotifyTo(new int[]{hourOfDay, minute});
            timeToEntry.setLabelText(String.format(getString(R.string.to_time), hourOfDay, minute));
        }
    };

}
