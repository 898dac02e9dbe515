/*
 * Base fragment for screens that show an UpdatableModel. It creates the model through createModel,
 * wraps the subclass content in a pull-to-refresh layout and switches between content, progress,
 * empty and offline views. The model is asked to update on resume when it needs it, and on
 * pull-to-refresh. The fragment hears updateStarted and onUpdated only between onResume and
 * onPause, and a connectivity receiver registered between onStart and onStop recomputes the
 * offline state on each network change. The view fields are created in onCreateView, so the
 * lifecycle callbacks that touch them assume a view exists.
 */
package com.zenberel.vedomosti.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenberel.utils.Log;
import com.zenberel.utils.ui.TextViewPlus;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.ui.alerts.CustomToast;
import com.zenberel.vedomosti.ui.alerts.MessageType;
import com.zenberel.vedomosti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.vedomosti.android.R;

/**
 * Все, кто использует модели - могут использовать этот фрагмент
 *
 */
public abstract class UpdatableFragment<T extends UpdatableModel> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UpdatableModel.UpdateListener<T> {
    /**
     * Created once in onCreate and not null afterwards, since a null result throws there.
     */
    protected T model;

    protected SwipeRefreshLayout refreshLayout;
    protected FrameLayout contentContainer;
    protected View progressView;
    protected View emptyView;

    /**
     * Shared by all instances and used only to print the last update time in the offline banner.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    /**
     * когда мы не в онлайне, нам надо показывать нотификацию об этом, а также статус "последние обновленные данные пришли эдак лет назад"
     */
    protected View offlineView;
    protected TextViewPlus offlineModeIndicator;

    /**
     * Set once refreshIfNeeded starts an update; from then on, stopping, detaching or destroying
     * the fragment cancels the model's update.
     */
    private boolean updateRequested;
    private IntentFilter connectivityFilter;
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast first recomputes which views are visible, then lets
            // subclasses react to the new network state.
            updateViewState();
            onConnectivityChanged(Utils.isNetworkAvailable(context));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connectivity changes are broadcast sticky, so registering in onStart delivers the last
        // known state to the receiver right away.
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        model = createModel();
        if (model == null)
            throw new NullPointerException(UpdatableModel.class + " cannot be null");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        // -1 is the value of MATCH_PARENT, so the root fills its parent in both directions.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -1));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.seashell_peach));

        contentContainer = new FrameLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the content area take all the height left under the offline banner at
        // the top.
        params.weight = 1;
        contentContainer.setLayoutParams(params);

        refreshLayout = new SwipeRefreshLayout(getActivity(), null);
        emptyView = createEmptyView(inflater, contentContainer);
        emptyView.setVisibility(View.GONE);
        // This placeholder replaces the content when there is no network and no data.
        offlineView = inflater.inflate(R.layout.no_data_offline_mode_indicator, contentContainer, false);
        offlineView.setVisibility(View.GONE);

        // The subclass content is inflated against the refresh layout, which gets it as its only
        // child.
        View contentView = createContentView(inflater, refreshLayout, savedInstanceState);
        refreshLayout.addView(contentView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setVisibility(View.VISIBLE);

        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        progressView = layoutInflater.inflate(R.layout.colored_progress_view, contentContainer, false);
        progressView.setVisibility(View.GONE);
        // Inflated without a parent, so it takes default layout params when added to the vertical
        // root.
        offlineModeIndicator = (TextViewPlus) inflater.inflate(R.layout.offline_mode_indicator, null);

        // Order matters: a FrameLayout draws later children above earlier ones, so the progress,
        // empty and offline views cover the content when visible.
        contentContainer.addView(refreshLayout);
        contentContainer.addView(progressView);
        contentContainer.addView(emptyView);
        contentContainer.addView(offlineView);
        linearLayout.addView(offlineModeIndicator);
        linearLayout.addView(contentContainer);

        return linearLayout;
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(connectivityReceiver);
        // Unregistering pairs with the registration in onStart. Once an update has been requested,
        // it is cancelled here without first checking whether it is still running.
        if (updateRequested) {
            model.cancelUpdate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Если липкого интента о сети нет, обновляем состояние сразу
        if (getActivity().registerReceiver(connectivityReceiver, connectivityFilter) == null) {
            updateViewState();
        }
    }

    /**
     * конкретное представление контента
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onModelLoaded(T model);


    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before refreshIfNeeded, so the fragment is already listening when
        // an update starts. onModelLoaded then shows whatever data the model already holds,
        // without waiting for that update.
        model.addListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshIfNeeded();
        onModelLoaded(model);
    }

    protected abstract T createModel();

    /**
     * Определение состояние модели
     */
    protected void updateViewState() {
        // Online, the content is shown unless an update is running, and both offline views are
        // hidden. Offline with data, the content stays and the banner shows the last update time
        // if one is recorded. Offline without data, only the offline placeholder is shown.
        if (shouldShowStatus()) {
            if (Utils.isNetworkAvailable(getActivity())) {
                // While an update runs, the refresh layout's visibility is left as it is.
                if (model == null || !model.isUpdateInProgress())
                    refreshLayout.setVisibility(View.VISIBLE);
                offlineModeIndicator.setVisibility(View.GONE);
                offlineView.setVisibility(View.GONE);
            } else {
                if (model != null && !model.isEmpty()) {
                    Log.d("Updatabale model is not null and not empty");
                    offlineView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // A last-updated value of 0 means no time is known, so no banner is shown.
                    if (model.getLastUpdated() != 0) {
                        Date lastUpdateDate = new Date(model.getLastUpdated());
                        // The time is formatted as day.month.year hours:minutes and put into the
                        // offline_mode_indicator_text string.
                        offlineModeIndicator.setText(String.format(getString(R.string.offline_mode_indicator_text), dateFormat.format(lastUpdateDate)));
                        offlineModeIndicator.setVisibility(View.VISIBLE);
                    } else {
                        offlineModeIndicator.setVisibility(View.GONE);
                    }
                } else {
                    Log.d("Updatable model is null " + (model == null) + " updatable model is empty " + (model != null && model.isEmpty()));
                    offlineView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    offlineModeIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Subclasses return false to keep updateViewState from touching any status view.
     */
    protected boolean shouldShowStatus() {
        return true;
    }


    /**
     * Hook for subclasses, called after updateViewState on each connectivity broadcast.
     */
    protected void onConnectivityChanged(boolean connected) {

    }

    @Override
    public void onPause() {
        super.onPause();
        model.removeListener(this);
        // onResume sets the listener again, so pull-to-refresh only triggers updates while the
        // fragment is resumed.
        refreshLayout.setOnRefreshListener(null);
        setLoadingIndicator(false);
    }

    /**
     * Показываем индикатор загрузки, если свайп-обновление ещё не идёт
     */
    @Override
    public void updateStarted(T model) {
        if (!refreshLayout.a())
            setLoadingIndicator(true);
    }

    @Override
    public void onUpdated(T model, boolean success, API.Error e) {
        // Every update result stops the swipe spinner and hides the empty view first.
        // onUpdateError may then show the empty view again.
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        updateViewState();
        setLoadingIndicator(false);
        if (success) {
            this.onModelLoaded(model);
        } else {
            onUpdateError(e);
        }
    }

    protected void setLoadingIndicator(boolean state) {
        // Nothing is shown while the offline placeholder is visible: a request to show falls into
        // the hiding branch.
        if (state && offlineView.getVisibility() != View.VISIBLE) {
            // если состояние стандартное и нет оффлайн режима
            if (shouldUseSwipeRefresh()) {
                refreshLayout.setRefreshing(true);
            } else {
                // shouldUseSwipeRefresh is false by default, so the plain progress view is used.
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            // иначе прячем, если состояние стандартное
            if (shouldUseSwipeRefresh()) {
                refreshLayout.setRefreshing(false);
            }
            // The progress view is hidden in both hiding cases, so a change of
            // shouldUseSwipeRefresh between calls cannot leave it visible.
            progressView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh passes true to update. Without a network the model is not asked, so the
        // spinner is stopped here because no onUpdated will follow.
        if (Utils.isNetworkAvailable(getActivity())) {
            model.update(true);
        } else {
            CustomToast.create(getActivity(), R.string.no_internet, MessageType.ALERT).show();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels only while an update is running, and only if this fragment started one through
        // refreshIfNeeded.
        if (updateRequested && model != null && model.isUpdateInProgress())
            model.cancelUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateRequested && model != null && model.isUpdateInProgress())
            model.cancelUpdate();
    }

    /**
     * Обновление состояние модели при необходимости
     */
    protected void refreshIfNeeded() {
        // Does nothing when the model is current or already updating. Otherwise the swipe spinner
        // is cleared and update is called with false, unlike the true passed by onRefresh.
        if (model.needsUpdate()) {
            if (!model.isUpdateInProgress()) {
                refreshLayout.setRefreshing(false);
                model.update(false);
                updateRequested = true;
            }
        }
    }

    /**
     * Представление: дефольное - нет данных
     */
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.empty_data, container, false);
    }

    /**
     * @return true если надо использовать fancy индикатор свайпа вместо простого ProgressBar
     */
    protected boolean shouldUseSwipeRefresh() {
        return false;
    }

    /**
     * Показывакм сообщение что данных нет
     *
     * @param e - ошибка обновления модели
     */
    protected void onUpdateError(API.Error e) {
        // Offline failures are left to updateViewState, which shows the offline placeholder.
        // Online, the empty view appears only when there is no data to keep showing.
        if (Utils.isNetworkAvailable(getActivity())) {
            if (model == null || model.isEmpty()) {
                setEmptyViewVisible(true);
            }
        }
    }

    protected void setEmptyViewVisible(boolean emptyViewVisible) {
        emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
    }
}
