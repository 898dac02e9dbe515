/*
 * Player header row for the podcast that is playing. At construction it injects its views,
 * registers with PodcastManager and shows the manager's current podcast and state. After that,
 * PodcastListener callbacks keep the title, play/pause icon, elapsed and remaining time and the
 * seek bar in step. The play button toggles playback, and user drags on the seek bar are sent back
 * to PodcastManager as seeks.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.audio.PodcastManager;
import com.zenberel.vedomosti.model.documents.Podcast;
import com.zenberel.vedomosti.utils.Utils;

import org.joda.time.DateTime;

import ru.vedomosti.android.R;

public class PlayerViewHolder extends BaseViewHolder implements SeekBar.OnSeekBarChangeListener,
		PodcastListener
{

	TextView titleText;

	TextView dateText;

	View rootView;

	TextView lastDurationText;

	TextView spentDurationText;

	SeekBar seekBar;

	ImageView playButton;

	public PlayerViewHolder(Context context, ViewType viewType, View itemView)
	{
		super(context, viewType, itemView);

		// Injection has to come first, because updateView and the seek bar setup below use the
		// injected fields.
		ButterKnife.inject(this, itemView);

		// Registers at construction, so each holder created receives playback callbacks from then
		// on.
		PodcastManager.addListener(this);
		updateView(PodcastManager.getCurrentPodcast(), PodcastManager.getPlayState());
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void bind(Object object)
	{
		if(object instanceof Podcast) {
			Podcast podcast = (Podcast)object;

			this.titleText.setText(podcast.getTitle());

			DateTime dateTime = DateTime.parse(podcast.getPublishedAt());
			this.dateText.setText(dateTime.toString("dd MMMM YYYY"));
		}
	}

	public void onPlayButtonClick(View v)
	{
		PodcastManager.togglePlayPause();
	}

	@Override
	public void onPlay(Podcast podcast)
	{
		// Playing makes the player row visible; pausing does not hide it again.
		rootView.setVisibility(View.VISIBLE);
		updateView(podcast, PlayState.PLAY);
	}

	@Override
	public void onPause(Podcast podcast)
	{
		updateView(podcast, PlayState.PAUSE);
	}

	@Override
	public void onPlaybackStopped()
	{

	}

	@Override
	public void onProgressUpdate(int duration, int currentPosition)
	{
		// Integer division truncates. For example, duration 180000 and position 45000 give 45 s
		// spent and 135 s remaining, shown with a leading minus.
		int spentDuration = (int) ((currentPosition) / 1000);
		int lastDuration = (int) ((duration - currentPosition)/1000);

		spentDurationText.setText(Utils.formatDuration(spentDuration));
		lastDurationText.setText("-" + Utils.formatDuration(lastDuration));

		// A 0–100 percentage of the duration; in the example above, 45000*100/180000 = 25.
		int progress = (int)(currentPosition*100/duration);
		seekBar.setProgress(progress);


	}

	@Override
	public void onBufferingProgress(int buffering)
	{
		// The buffering value goes straight to the secondary progress, on whatever scale the
		// caller supplies.
		seekBar.setSecondaryProgress(buffering);
	}

	private void updateView(Podcast podcast, PlayState playState)
	{
		if(podcast != null) {
			titleText.setText(podcast.getTitle());

			DateTime dateTime = DateTime.parse(podcast.getPublishedAt());
			dateText.setText(dateTime.toString("dd MMMM YYYY"));
		}

		// Only PAUSE shows the play icon; PLAY, or a null state from the manager, shows the pause
		// icon.
		if(playState == PlayState.PAUSE) {
			playButton.setBackgroundResource(R.drawable.icn_play_podcast);
		} else {
			playButton.setBackgroundResource(R.drawable.icn_pause_podcast);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user drags seek. The setProgress calls from onProgressUpdate report fromUser as
		// false, so they don't seek back into the player.
		if(fromUser) {
			PodcastManager.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}
}
