/*
 * Shows a popup configured entirely through Builder. The builder only records values, and create()
 * hands the builder itself to the private constructor. onCreate, which the platform runs on the
 * first show(), then reads the builder to inflate the layout, bind the views and show or hide the
 * icon, the message or custom view, and the buttons. Button taps arrive through the generated
 * injector's click listeners; each calls the builder's listener and then dismisses if that button
 * was set to. The caller's show listener is kept in a field and called from a wrapper registered
 * in onCreate.
 */
package com.zenberel.vedomosti.presentation.ui.views.alerts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class CustomAlertDialog extends AlertDialog {
    /*
     * Класс реализует попап поверх контента.
     * Есть 2 способа использования - через билдер, который позволяет установить сообщение и кнопки,
     * а также с помощью кастомной вьюхи - setCustomView().
     */

    ImageView iconView;
    /**
     * Not private, since the generated injector in the same package assigns these fields directly.
     */
    FrameLayout contentContainer;
    TextView messageView;
    LinearLayout buttonsContainer;
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    /**
     * Held by reference, not copied: onCreate reads it during the first show(), so builder changes
     * made after create() but before that show still take effect.
     */
    private CustomAlertDialog.Builder builder;
    /**
     * The caller's show listener; the wrapper set in onCreate reads this field when the dialog
     * appears, so it may be set before or after onCreate.
     */
    private DialogInterface.OnShowListener showListener;

    /**
     * Reachable only through Builder.create(), so builder is non-null for onCreate and the click
     * handlers.
     */
    private CustomAlertDialog(Context context, CustomAlertDialog.Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content holds no text editor;
        // clearing it together with FLAG_NOT_FOCUSABLE lets a custom view with text fields take
        // focus and bring up the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With a transparent window background, only the drawables in the inflated layout show and
        // no default dialog frame surrounds them.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.custom_alert_dialog, null);
        setContentView(layout);

        ButterKnife.inject(this, layout);

        setOnCancelListener(builder.cancelListener);
        setOnDismissListener(builder.dismissListener);

        // With no message type, iconView is hidden rather than left showing the layout's default
        // image.
        if (builder.messageType != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(builder.messageType.iconResId);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (builder.customView != null) {
            // A custom view takes the message text's place, and the builder's message is then
            // ignored. The custom view must not already have a parent, or addView throws.
            contentContainer.removeView(messageView);
            // Falls back to full width and content height when no layout params were given.
            FrameLayout.LayoutParams params = builder.customViewParams == null ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) : builder.customViewParams;
            contentContainer.addView(builder.customView, params);
        } else {
            bindText(messageView, builder.message);
        }

        // If at least one button text is non-empty, each empty one is hidden on its own; if all
        // three are empty, the whole row is hidden instead.
        if (!TextUtils.isEmpty(builder.positiveText) || !TextUtils.isEmpty(builder.negativeText) || !TextUtils.isEmpty(builder.neutralText)) {
            bindText(positiveButton, builder.positiveText);
            bindText(negativeButton, builder.negativeText);
            bindText(neutralButton, builder.neutralText);
        } else {
            buttonsContainer.setVisibility(View.GONE);
        }

        // Если остался 1 баттон, то выставляем один бэкграунд на него
        int buttonsVisible = 0;
        // Counts every visible child of buttonsContainer, not only the three buttons. Example:
        // setting only a positive text leaves negative and neutral GONE, so the count is 1 and the
        // positive button gets the centered background.
        for (int i = 0; i < buttonsContainer.getChildCount(); i++) {
            buttonsVisible += buttonsContainer.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        if (buttonsVisible == 1) {
            for (int i = 0; i < buttonsContainer.getChildCount(); i++) {
                if (buttonsContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                    buttonsContainer.getChildAt(i).setBackgroundResource(R.drawable.custom_alert_center_button);
                    break;
                }
            }
        }

        // Registered on the superclass directly because the override below only stores the
        // listener, so callers' setOnShowListener calls never replace this wrapper. The wrapper
        // forwards to whatever showListener holds at show time.
        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Empty or null text hides the view. Non-empty text is set, but visibility is not forced to
     * VISIBLE, so whether the view shows depends on the layout's default.
     */
    private void bindText(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /**
     * The listener runs first, while the dialog is still showing, and receives
     * AlertDialog.BUTTON1, the older name for BUTTON_POSITIVE. The dialog is dismissed afterwards
     * only if the button was set up with dismisses true.
     */
    void positiveClicked() {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(this, AlertDialog.BUTTON1);
        }
        if (builder.positiveDismisses) {
            dismiss();
        }
    }

    /**
     * Same order as positiveClicked, passing BUTTON2 and honoring negativeDismisses.
     */
    void negativeClicked() {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(this, AlertDialog.BUTTON2);
        }
        if (builder.negativeDismisses) {
            dismiss();
        }
    }

    /**
     * Same order as positiveClicked, passing BUTTON3 and honoring neutralDismisses.
     */
    void neutralClicked() {
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(this, AlertDialog.BUTTON3);
        }
        if (builder.neutralDismisses) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is caught and dropped, so button handlers and
        // callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Records settings only; nothing is inflated until the created dialog's onCreate reads them.
     * Each setter returns the builder for chaining, and a later call for the same item overwrites
     * the earlier one.
     */
    public static class Builder {
        private Context context;
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private MessageType messageType;
        private boolean positiveDismisses;
        private boolean negativeDismisses;
        private boolean neutralDismisses;
        private View customView;
        private FrameLayout.LayoutParams customViewParams;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string right away with the builder's context, so the text is fixed at this
         * call.
         */
        public Builder setMessage(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        /**
         * A null or empty text hides this button in onCreate. A null listener still lets a tap
         * dismiss the dialog when dismisses is true.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener, boolean dismisses) {
            this.positiveText = text;
            this.positiveListener = listener;
            this.positiveDismisses = dismisses;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener, boolean dismisses) {
            return setPositiveButton(context.getString(resId), listener, dismisses);
        }

        /**
         * In this short form dismisses defaults to true, so a tap always closes the dialog after
         * the listener runs.
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(resId, listener, true);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener, boolean dismisses) {
            this.negativeText = text;
            this.negativeListener = listener;
            this.negativeDismisses = dismisses;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener, boolean dismisses) {
            return setNegativeButton(context.getString(resId), listener, dismisses);
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(resId, listener, true);
        }

        public Builder setMessageType(MessageType messageType) {
            this.messageType = messageType;
            return this;
        }

        public Builder setCustomView(View v) {
            this.customView = v;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Each call returns a new dialog sharing this builder; since onCreate reads the builder at
         * the first show, a dialog reflects the builder's settings at that moment, not at
         * create().
         */
        public CustomAlertDialog create() {
            return new CustomAlertDialog(context, this);
        }

        /**
         * Creates and shows in one step without returning the dialog, so the caller cannot dismiss
         * or change it later.
         */
        public void show() {
            create().show();
        }
    }
}
