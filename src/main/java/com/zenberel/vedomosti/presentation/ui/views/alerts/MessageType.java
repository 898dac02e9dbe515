/*
 * Maps each alert kind to the drawable used as its icon; CustomAlertDialog reads iconResId when a
 * type is set on its builder.
 */
package com.zenberel.vedomosti.presentation.ui.views.alerts;

import ru.vedomosti.android.R;

public enum MessageType {
    ALERT(R.drawable.alert_incorrect),
    INFO(R.drawable.alert_info),
    FAVOURITE(R.drawable.alert_favorite),
    LOCKED(R.drawable.alert_lock);

    final int iconResId;

    private MessageType(int iconResId) {
        this.iconResId = iconResId;
    }
}
