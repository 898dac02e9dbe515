/*
 * Turns a user and the shared access-rights list into a flat list of typed rows for a
 * RecyclerView. The rows are a profile row, then one row per access right, each followed by a
 * divider. When an access right is active, a newspaper-settings row and a logout row follow;
 * otherwise a closing divider follows. buildItems runs only from the constructor, so the rows
 * reflect the state at construction. Each row's ViewType ordinal serves as its view type:
 * onCreateViewHolder maps it back to choose a holder, and onBindViewHolder fills the holders whose
 * rows carry data.
 */
package com.zenberel.vedomosti.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.VDSettings;
import com.zenberel.vedomosti.model.User;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.vedomosti.android.R;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MainActivity activity;
    private LayoutInflater inflater;
    /**
     * Rows in display order. Its size and positions define the adapter's items.
     */
    protected List<ListModel> items;

    /**
     * Ordinals double as RecyclerView view types. A constant with no case in onCreateViewHolder
     * gets an empty placeholder view.
     */
    private enum ViewType {
        USER,
        ACCESS_RIGHT,
        NEWSPAPER_SETTINGS,
        DIVIDER,
        LOGOUT_BUTTON
    }

    /**
     * The type of data depends on the row type. It is a User for USER, NEWSPAPER_SETTINGS and
     * LOGOUT_BUTTON, and an AccessRight for ACCESS_RIGHT. For DIVIDER it is an Integer left margin
     * in dp, or null for no indent.
     */
    private final class ListModel {
        private final ViewType type;
        private final Object data;

        private ListModel(ViewType type, Object data) {
            this.type = type;
            this.data = data;
        }

        public ViewType getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }

    public ProfileAdapter(MainActivity activity, User user) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();
        buildItems(user);
    }

    /**
     * Example on a phone with two access rights, one of them active: USER, right 1, DIVIDER(16),
     * right 2, DIVIDER(null), NEWSPAPER_SETTINGS, LOGOUT_BUTTON, for seven rows. A tablet inserts
     * DIVIDER(null) after USER. Without an active right, the last two rows become a single
     * DIVIDER(null).
     */
    private void buildItems(User user) {
        items.add(new ListModel(ViewType.USER, user));

        if (VDApplication.isTablet()) {
            items.add(new ListModel(ViewType.DIVIDER, null));
        }

        List<AccessRight> accessRightList = AccessRightsList.getInstance().getAccessRights();
        for (AccessRight accessRight : accessRightList) {
            items.add(new ListModel(ViewType.ACCESS_RIGHT, accessRight));
            // indexOf returns the position of the first equal element, so an element counts as
            // last only when no earlier element equals it. The last right gets an unindented
            // divider, and the others get a divider indented by 16 dp.
            if (accessRightList.indexOf(accessRight) == accessRightList.size() - 1) {
                items.add(new ListModel(ViewType.DIVIDER, null));
            } else {
                items.add(new ListModel(ViewType.DIVIDER, 16));
            }
        }
        // The settings and logout rows appear only with an active access right. ProfileFragment
        // uses the same null test to hide its subscribe buttons.
        if (AccessRightsList.getInstance().getActiveAccessRight() != null) {
            items.add(new ListModel(ViewType.NEWSPAPER_SETTINGS, user));
            items.add(new ListModel(ViewType.LOGOUT_BUTTON, user));
        } else {
            items.add(new ListModel(ViewType.DIVIDER, null));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // viewType comes from getItemViewType, so it is an ordinal of this enum. Any value outside
        // the enum would throw ArrayIndexOutOfBoundsException.
        switch (ViewType.values()[viewType]) {
            case USER:
                viewHolder = new ProfileViewHolder(activity, inflater.inflate(R.layout.profile_item, parent, false));
                break;
            case ACCESS_RIGHT:
                viewHolder = new AccessRightViewHolder(activity, inflater.inflate(R.layout.access_right_item, parent, false));
                break;
            case DIVIDER:
                viewHolder = new DottedSeparatorViewHolder(inflater.inflate(R.layout.profile_divider, parent, false));
                break;
            case NEWSPAPER_SETTINGS:
                viewHolder = new NewspaperSettingsViewHolder(activity, inflater.inflate(R.layout.profile_newspaper_settings_item, parent, false));
                break;
            case LOGOUT_BUTTON:
                // The logout row is created in code rather than inflated. LogoutButton inflates
                // its own content and handles its own clicks.
                viewHolder = new LogoutButtonViewHolder(activity, new LogoutButton(parent.getContext()));
                break;
            default:
                viewHolder = new EmptyViewHolder(new View(parent.getContext()));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only USER, ACCESS_RIGHT and DIVIDER rows are bound here. The settings and logout holders
        // are fully set up when they are created.
        if (items.get(position).getType() == ViewType.USER) {
            User user = (User) items.get(position).getData();

            ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
            profileViewHolder.bind(user);
        } else if (items.get(position).getType() == ViewType.ACCESS_RIGHT) {
            AccessRight accessRight = (AccessRight) items.get(position).getData();
            // A null AccessRight leaves the holder's views as they were.
            if (accessRight != null) {
                AccessRightViewHolder accessRightViewHolder = (AccessRightViewHolder) holder;
                accessRightViewHolder.bind(accessRight);
            }
        } else if (items.get(position).getType() == ViewType.DIVIDER) {
            Integer margin = (Integer) items.get(position).getData();
            // A null margin means the divider has no indent.
            DottedSeparatorViewHolder dottedSeparatorViewHolder = (DottedSeparatorViewHolder) holder;
            dottedSeparatorViewHolder.setLeftMargin(margin != null ? margin : 0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    // пустой вьюхолдер для неизвестного типа
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only wraps the LogoutButton view, which handles its own clicks.
     */
    public class LogoutButtonViewHolder extends RecyclerView.ViewHolder {

        public LogoutButtonViewHolder(MainActivity activity, View itemView) {
            super(itemView);
        }
    }

    private class NewspaperSettingsViewHolder extends RecyclerView.ViewHolder {

        SwitchCompat autoDownloadSwitch;

        public NewspaperSettingsViewHolder(MainActivity activity, View itemView) {
            super(itemView);
            this.autoDownloadSwitch = (SwitchCompat) itemView.findViewById(R.id.settings_autodownload_newspaper);
            // The switch reads the saved setting once, when the holder is created, and writes
            // every later change back. Setting the state before attaching the listener keeps this
            // first setChecked from being written back.
            this.autoDownloadSwitch.setChecked(VDSettings.getInstance().isLoadNewNewspapers());
            this.autoDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VDSettings.getInstance().setLoadNewNewspapers(isChecked);
                }
            });
        }
    }

    private class AccessRightViewHolder extends RecyclerView.ViewHolder {
        private MainActivity activity;

        private TextView startDateView;
        private TextView endDateView;
        private TextView productView;
        private TextView periodView;
        private LinearLayout container;

        public AccessRightViewHolder(MainActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            this.startDateView = (TextView) itemView.findViewById(R.id.startDateTextView);
            this.endDateView = (TextView) itemView.findViewById(R.id.endDateTextView);
            this.productView = (TextView) itemView.findViewById(R.id.productTextView);
            this.periodView = (TextView) itemView.findViewById(R.id.periodTextView);
            this.container = (LinearLayout) itemView.findViewById(R.id.accessRightLinearLayout);
        }

        public void bind(AccessRight accessRight) {
            // Dates print as a two-digit day, a two-digit month and a four-digit year joined by
            // dots, in the default time zone. A missing start or end date leaves that text view
            // unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

            if (accessRight.getStartDateTime() != null) {
                String hyphenSeparatedStartDateText = sdf.format(accessRight.getStartDateTime().g());
                this.startDateView.setText(hyphenSeparatedStartDateText);
            }

            if (accessRight.getEndDateTime() != null) {
                String hyphenSeparatedEndDateText = sdf.format(accessRight.getEndDateTime().g());
                this.endDateView.setText(hyphenSeparatedEndDateText);
            }

            try {
                // Product and period are filled only while a current MainActivity exists. An
                // exception anywhere in this block skips the steps after it, such as the
                // background.
                if (MainActivity.getCurrentActivity() != null) {

                    productView.setText(accessRight.getSubproductTitle());
                    periodView.setText(accessRight.getSubproductPeriod());

                }
                // Whether a right is active is judged against the server date held by
                // AccessRightsList, not the device clock. An inactive right keeps whatever
                // background the container already has.
                if (accessRight.isActive(AccessRightsList.getInstance().getServerDate())) {
                    container.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                }
            } catch (Exception e) {
                // ошибки при заполнении игнорируются
            }
        }
    }

    private class ProfileViewHolder extends RecyclerView.ViewHolder {
        private MainActivity activity;

        private TextView nameView;
        private TextView statusView;
        private TextView emailView;

        public ProfileViewHolder(MainActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            this.nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            this.statusView = (TextView) itemView.findViewById(R.id.subscriptionStatusTextView);
            this.emailView = (TextView) itemView.findViewById(R.id.emailTextView);
        }

        public void bind(User user) {
            // Java string concatenation prints a missing first or last name as the text null.
            this.nameView.setText(user.getFirstName() + " " + user.getLastName());
            this.emailView.setText(user.getEmail());

            // An active access right takes precedence and hides the status whatever the user's
            // registration state. Otherwise registered users see no_confirm, and others see
            // no_subscription.
            if (AccessRightsList.getInstance().getActiveAccessRight() != null) {
                statusView.setVisibility(View.GONE);
            } else if (user.isRegistered()) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.no_confirm);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(R.string.no_subscription);
            }
        }
    }

    private class DottedSeparatorViewHolder extends RecyclerView.ViewHolder {
        private View divider;

        public DottedSeparatorViewHolder(View itemView) {
            super(itemView);
            this.divider = itemView.findViewById(R.id.profile_divider);
        }

        public void setLeftMargin(int margin) {
            // The margin is given in dp and converted to px. Zero removes any indent. The
            // cast requires the divider to sit in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
            params.leftMargin = margin != 0 ? DIP.toPx(margin) : 0;
            // Applying the params again makes the view lay out with the new margin.
            divider.setLayoutParams(params);
        }
    }
}
