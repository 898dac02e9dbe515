/*
 * Binds PlayerViewHolder's seven view fields by resource id through ButterKnife's Finder, and
 * wires the play button to onPlayButtonClick. findRequiredView fails when a view is missing, and
 * the quoted text names the field in that error. reset nulls every bound field but leaves the
 * click listener on the button.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vedomosti.android.R;

public class PlayerViewHolder$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final PlayerViewHolder target, Object source)
	{
		target.titleText = (TextView) finder.findRequiredView(source, R.id.titleTextView, "field 'podcastTitle'");
		target.dateText = (TextView) finder.findRequiredView(source, R.id.dateTextView, "field 'podcastDate'");
		target.rootView = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
		target.lastDurationText = (TextView) finder.findRequiredView(source, R.id.lastDurationTextView, "field 'lastDurationTextView'");
		target.spentDurationText = (TextView) finder.findRequiredView(source, R.id.spentDurationTextView, "field 'spentDurationTextView'");
		target.seekBar = (SeekBar) finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
		// The play button is looked up once and used both as the field value and as the click
		// target.
		View view = finder.findRequiredView(source, R.id.playerButton, "field 'imageView' and method 'playButtonClick'");
		target.playButton = (ImageView) view;
		// ButterKnife's debouncing listener drops a second tap that arrives before the first has
		// been handled on the main thread, so one quick double tap toggles playback only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onPlayButtonClick(clickedView);
			}
		});
	}

	public static void reset(PlayerViewHolder target)
	{
		target.titleText = null;
		target.dateText = null;
		target.rootView = null;
		target.lastDurationText = null;
		target.spentDurationText = null;
		target.seekBar = null;
		target.playButton = null;
	}
}
