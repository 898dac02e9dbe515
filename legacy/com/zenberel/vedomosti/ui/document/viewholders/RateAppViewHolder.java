/*
 * Runs an in-list app rating prompt in three steps: the user picks a rating, then the rate button
 * switches to a satisfied panel for ratings above 3 or a not-satisfied panel otherwise. The
 * satisfied panel offers the store page and the other a feedback email. The store button and both
 * later buttons record the current version as rated and ask the adapter to remove the row, so bind
 * must have supplied that adapter before they are pressed. Every rating choice and button press is
 * reported to analytics.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.zenberel.vedomosti.analytics.Analytics;
import com.zenberel.vedomosti.model.AppRater;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.BaseDocumentAdapter;
import com.zenberel.vedomosti.ui.utils.RateSelectView;

import ru.vedomosti.android.R;

public class RateAppViewHolder extends ArticleItemViewHolder implements View.OnClickListener {

    /**
     * Set only by bind; read by the store and later handlers.
     */
    BaseDocumentAdapter adapter;
    /**
     * Starts at RATE_SELECT and is changed only by the rate button; bind does not reset it, so a
     * reused holder keeps the panel it last reached.
     */
    private State state = State.RATE_SELECT;
    private View stateSelectView, stateSatisfiedView, stateNotSatisfiedView;
    private Button goToStoreButton, laterSatisfiedButton, laterNotSatisfiedButton, sendFeedbackButton;
    private RateSelectView rateSelectView;
    private Button rateButton;

    public RateAppViewHolder(View view) {
        super(view);
        rateSelectView = (RateSelectView)view.findViewById(R.id.rateSelectView);
        rateButton = (Button)view.findViewById(R.id.rateButton);

        stateSelectView = view.findViewById(R.id.stateSelect);
        stateSatisfiedView = view.findViewById(R.id.stateSatisfied);
        stateNotSatisfiedView = view.findViewById(R.id.stateNotSatisfied);
        goToStoreButton = (Button)view.findViewById(R.id.goToStore);
        laterSatisfiedButton = (Button)view.findViewById(R.id.laterSatisfied);
        laterNotSatisfiedButton = (Button)view.findViewById(R.id.laterNotSatisfied);
        sendFeedbackButton = (Button)view.findViewById(R.id.sendFeedback);

        rateSelectView.setOnRateSelectListener(new RateSelectView.OnRateSelectListener() {
            @Override
            public void onRateSelected(int rate) {
                Analytics.trackFbEvent(Analytics.FbEvent.RATE_DIALOG_INTERACT);
                // Each rating choice shows the rate button; nothing in this class hides it again.
                rateButton.setVisibility(View.VISIBLE);
            }
        });

        rateButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackFbEvent(Analytics.FbEvent.RATE_DIALOG_RATE,
                        Analytics.FbEventParam.RATE_VALUE, String.valueOf(rateSelectView.getRateCurrent()));
                // Ratings of 4 and up count as satisfied: a 4 leads to RATE_SATISFIED, while a 3
                // leads to RATE_NOT_SATISFIED.
                if (rateSelectView.getRateCurrent() > 3) {
                    state = State.RATE_SATISFIED;
                    updateState();
                } else {
                    state = State.RATE_NOT_SATISFIED;
                    updateState();
                }
            }
        });

        goToStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackFbEvent(Analytics.FbEvent.RATE_DIALOG_VISITED_STORE);

                MainActivity.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.getCurrentActivity().getPackageName())));
                // The version is recorded as rated before the adapter drops the row; both later
                // buttons take the same two steps.
                AppRater.setRatedCurrentVersion(view.getContext());
                adapter.hideRateApp();
            }
        });
        laterSatisfiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackFbEvent(Analytics.FbEvent.RATE_DIALOG_CANCELED);
                AppRater.setRatedCurrentVersion(view.getContext());
                adapter.hideRateApp();
            }
        });
        laterNotSatisfiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackFbEvent(Analytics.FbEvent.RATE_DIALOG_CANCELED);
                AppRater.setRatedCurrentVersion(view.getContext());
                adapter.hideRateApp();
            }
        });
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackFbEvent(Analytics.FbEvent.RATE_DIALOG_COMPOSED_FEEDBACK);
                // The recipient is set both in the mailto URI and as the EXTRA_EMAIL array, and a
                // chooser lets the user pick a mail app; this handler leaves the rating row in
                // place.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","app@mail.example", null));
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"app@mail.example"});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, view.getContext().getResources().getString(R.string.rate_email_theme));
                MainActivity.getCurrentActivity().startActivity(Intent.createChooser(mailIntent, "Send email..."));
            }
        });

        // Shows the panel for the starting state once all views have been found.
        updateState();
    }

    private void updateState() {
        // Exactly one of the three panels is visible in each state; a new State value needs its
        // own case here or no panel changes.
        switch (state) {
            case RATE_SELECT:
                stateSelectView.setVisibility(View.VISIBLE);
                stateSatisfiedView.setVisibility(View.GONE);
                stateNotSatisfiedView.setVisibility(View.GONE);
                break;
            case RATE_NOT_SATISFIED:
                stateSelectView.setVisibility(View.GONE);
                stateSatisfiedView.setVisibility(View.GONE);
                stateNotSatisfiedView.setVisibility(View.VISIBLE);
                break;
            case RATE_SATISFIED:
                stateSelectView.setVisibility(View.GONE);
                stateSatisfiedView.setVisibility(View.VISIBLE);
                stateNotSatisfiedView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void bind(Object object) {
        // The bound object is the adapter itself, not a data item.
        adapter = (BaseDocumentAdapter) object;
    }

    @Override
    public void onClick(View view) {
    }

    private enum State {RATE_SELECT, RATE_SATISFIED, RATE_NOT_SATISFIED}
}
