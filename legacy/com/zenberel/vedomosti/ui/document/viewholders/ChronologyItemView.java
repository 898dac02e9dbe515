/*
 * Renders one chronology entry as a horizontal row of label and body text, padded by device type
 * and orientation. The constructor inflates the layout and injects the views, after which
 * setChronologyItem fills them and hides any that stay empty.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.boxes.ChronologyBox;

import ru.vedomosti.android.R;

/**
 * View одного пункта хронологии
 */
public class ChronologyItemView extends LinearLayout {

    TextView labelView;
    TextView bodyView;

    public ChronologyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Right padding is 86 dp only on a tablet in landscape; phones and portrait tablets get 8
        // dp.
        int rightPadding;
        if (!VDApplication.isTablet()) {
            rightPadding = DIP.toPx(8);
        } else if (!VDApplication.getInstance().isPortrait()) {
            rightPadding = DIP.toPx(86);
        } else {
            rightPadding = DIP.toPx(8);
        }
        setPadding(0, VDApplication.isTablet() ? DIP.toPx(8) : DIP.toPx(16), rightPadding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.chronology_item, this);
        // Injection has to follow inflation, since the text views exist only once chronology_item
        // is inflated into this layout.
        ButterKnife.inject(this);
    }

    public void setChronologyItem(ChronologyBox.ChronologyItem chronologyItem) {
        labelView.setText(chronologyItem.getLabel());
        // The length is read after setText, so a null or empty label leaves no text and the view
        // collapses to GONE, taking no space; the body follows the same rule.
        labelView.setVisibility(labelView.length() > 0 ? VISIBLE : GONE);
        bodyView.setText(chronologyItem.getBody());
        bodyView.setVisibility(bodyView.length() > 0 ? VISIBLE : GONE);
    }
}
