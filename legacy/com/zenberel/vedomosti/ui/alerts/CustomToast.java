/*
 * Builds a short toast with a custom layout holding an icon and a message. create() picks the icon
 * from the MessageType, sets the message from a string resource, and applies vertical-fill gravity
 * with no offset and short duration. The private constructor inflates the layout, binds both views
 * through the generated injector and sets the icon, so the views exist before any setText call.
 */
package com.zenberel.vedomosti.ui.alerts;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class CustomToast extends Toast {
    /* Класс используется только с помощью статического метода create(), а не через конструктор.
     * Необходимо подобрать правильный тип контента (сообщение, инфо, избранное, замок)
     */

    ImageView iconView;
    TextView messageView;

    public static CustomToast create(Context context, int messageResId, MessageType messageType) {
        CustomToast toast = new CustomToast(context, messageType.iconResId);
        toast.setText(messageResId);
        toast.setGravity(Gravity.FILL_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    private CustomToast(Context context, int iconResId) {
        super(context);
        // With a non-null root and no attach flag, inflate adds the layout to the new FrameLayout
        // and returns that wrapper, which gives the layout's own parameters a parent to resolve
        // against.
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, new FrameLayout(context));
        // Must run before setImageResource below, since iconView stays null until the injector
        // assigns it.
        ButterKnife.inject(this, layout);
        setView(layout);
        iconView.setImageResource(iconResId);
    }

    @Override
    public void setText(int resId) {
        messageView.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }
}
