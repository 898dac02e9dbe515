/*
 * Binds PodcastViewHolder's five view fields by resource id through ButterKnife's Finder, and
 * reset sets each one back to null. findRequiredView fails when a view is missing from the source,
 * and the quoted text is the field description used in that error.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.podcasts.equalizer.EqualizerView;

import ru.vedomosti.android.R;

public class PodcastViewHolder$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final PodcastViewHolder target, Object source)
	{
		target.titleText = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'podcastTitle'");
		target.dateText = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'podcastDate'");
		target.durationText = (TextView) finder.findRequiredView(source, R.id.durationTextView, "field 'podcastDuration'");
		target.rightContainer = (RelativeLayout) finder.findRequiredView(source, R.id.rightContainer, "field 'rightContainer'");
		target.equalizer = (EqualizerView) finder.findRequiredView(source, R.id.equalizerView, "field 'equalizerView'");
	}

	public static void reset(PodcastViewHolder target)
	{
		target.titleText = null;
		target.dateText = null;
		target.durationText = null;
		target.rightContainer = null;
		target.equalizer = null;
	}
}
