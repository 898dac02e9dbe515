/*
 * Binds and unbinds the pager and container of a SliderViewHolderTablet: inject sets both from
 * finder.a called with a layout id and a field description, and reset sets both to null.
 */
package com.zenberel.vedomosti.ui.documentlist.viewholders.tablet;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import ru.vedomosti.android.R;

public class SliderViewHolderTablet$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SliderViewHolderTablet target, Object source)
    {
        target.viewPager = (ViewPager) finder.a(source, R.id.viewPagerSlider, "field 'viewPager'");
        target.sliderContainer = (FrameLayout) finder.a(source, R.id.slider, "field 'sliderContainer'");
    }

    public static void reset(SliderViewHolderTablet target)
    {
        target.viewPager = null;
        target.sliderContainer = null;
    }
}
