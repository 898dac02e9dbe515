/*
 * Adds a bottom bar with font-size and share buttons below the document pager, and routes its
 * clicks to the page fragment currently shown. setupViews builds the bar, attaches it to the
 * bottom of the root view and shrinks the pager so the two do not overlap.
 */
package com.zenberel.vedomosti.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.ui.document.DocumentFragment;
import com.zenberel.vedomosti.ui.settings.FontSizeFragment;

import ru.vedomosti.android.R;

/**
 * Фрагмент с пейджером и нижним баром с кнопками размера шрифта и шаринга
 *
 */
public abstract class ViewPagerWithBottomBarFragment extends PagerFragment<DocumentFragment> {

    protected BottomBar bottomBar;

    @Override
    protected void setupViews() {
        applySearchTextColor();
    }

    private void applySearchTextColor() {
        // The bar is built with the application context rather than the fragment's activity.
        bottomBar = new BottomBar(VDApplication.getInstance().getApplicationContext());
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getRootView().addView(bottomBar, lparams);
        RelativeLayout.LayoutParams lparams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 48 dp bottom margin leaves the bottom strip of the root free for the bar.
        lparams1.setMargins(0, 0, 0, DIP.toPixels(48));
        viewPager.setLayoutParams(lparams1);
        bottomBar.setBottomBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current page is read at click time. With no page, the click is ignored, as
                // are ids other than the two buttons.
                final DocumentFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    switch (view.getId()) {
                        case R.id.itemFont:
                            // When the font-size dialog is dismissed, enableTabletLayout is called
                            // on the page captured at click time.
                            MainActivity.showTitledFragment(new FontSizeFragment(), R.string.settings_font_size, new BaseDialogFragment.OnDialogDismissListener() {
                                @Override
                                public void onDialogDismissed() {
                                    fragment.enableTabletLayout();
                                }
                            });
                            break;
                        case R.id.itemShare:
                            fragment.share();
                            break;
                    }
                }
            }
        });
    }

}
