/*
 * List row for one podcast. bind fills the title and date, matches the highlight to
 * PodcastManager's current podcast and state, and loads the duration. A tap asks PodcastManager to
 * play the bound podcast. Play, pause and stop callbacks recolour the row and switch between the
 * equalizer and the duration. A missing duration is read from the stream on a background AsyncTask
 * and stored back on the podcast, so later binds can use the saved value.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.Log;
import com.zenberel.vedomosti.audio.PodcastManager;
import com.zenberel.vedomosti.model.documents.Podcast;
import com.zenberel.vedomosti.ui.podcasts.equalizer.EqualizerView;
import com.zenberel.vedomosti.utils.Utils;

import java.util.HashMap;

import org.joda.time.DateTime;

import ru.vedomosti.android.R;

public class PodcastViewHolder extends BaseViewHolder implements View.OnClickListener, PodcastListener
{
	TextView titleText;

	TextView dateText;

	TextView durationText;

	RelativeLayout rightContainer;

	EqualizerView equalizer;

	/**
	 * Set by bind and null until then; updateState treats a null value as not the current podcast.
	 */
	Podcast podcast;

	/**
	 * The lookup started for the latest bind. A rebind cancels it, and onPostExecute checks
	 * isCancelled, so a recycled row never shows the previous podcast's duration.
	 */
	private AsyncTask durationTask;

	public PodcastViewHolder(Context context, ViewType viewType, View itemView)
	{
		super(context, viewType, itemView);

		ButterKnife.inject(this, itemView);

		itemView.setOnClickListener(this);

		Log.debug("podcast view holder created");

		PodcastManager.addListener(this);
	}

	@Override
	public void bind(Object object)
	{
		if(object instanceof Podcast) {
			this.podcast = (Podcast)object;
			this.titleText.setText(podcast.getTitle());

			DateTime dateTime = DateTime.parse(podcast.getPublishedAt());
			this.dateText.setText(dateTime.toString("dd MMMM YYYY"));

			// A recycled row may have held another podcast, so its highlight is recomputed from
			// the manager's current state on every bind.
			updateState(PodcastManager.getCurrentPodcast(), PodcastManager.getPlayState());

			loadDuration(itemView.getContext());
		}
	}

	@Override
	public void onClick(View v)
	{
		PodcastManager.playPodcast(podcast);
	}

	@Override
	public void onPlay(Podcast podcast)
	{
		updateState(podcast, PlayState.PLAY);
	}

	@Override
	public void onPause(Podcast podcast)
	{
		updateState(podcast, PlayState.PAUSE);
	}

	@Override
	public void onPlaybackStopped()
	{
		updateState(null, PlayState.PAUSE);
	}

	@Override
	public void onProgressUpdate(int duration, int currentProgress)
	{

	}

	@Override
	public void onBufferingProgress(int buffering)
	{

	}

	private void updateState(Podcast podcast, PlayState playState)
	{
		if(podcast != null && this.podcast != null) {
			// Rows are matched by newsrelease id rather than by object, so another instance of the
			// same podcast still highlights.
			if(podcast.getNewsreleaseId() == this.podcast.getNewsreleaseId()) {
				titleText.setTextColor(this.itemView.getContext().getResources().getColor(R.color.ugly_blue));
				if(playState == PlayState.PLAY) {
					equalizer.setVisibility(View.VISIBLE);
					equalizer.startAnimation();
					durationText.setVisibility(View.GONE);
				} else {
					// When the current podcast is paused, the equalizer stays visible but stops
					// animating.
					equalizer.stopAnimation();
					durationText.setVisibility(View.VISIBLE);
					durationText.setVisibility(View.GONE);
				}
			} else {
				equalizer.setVisibility(View.GONE);
				equalizer.stopAnimation();

				titleText.setTextColor(this.itemView.getContext().getResources().getColor(R.color.dune));
				durationText.setVisibility(View.VISIBLE);
			}
		} else {
			// Reached when nothing is current or this holder has not been bound yet; the row
			// returns to the plain colour with the equalizer hidden.
			equalizer.setVisibility(View.GONE);
			equalizer.stopAnimation();

			titleText.setTextColor(this.itemView.getContext().getResources().getColor(R.color.dune));
			durationText.setVisibility(View.VISIBLE);
		}
	}

	private void loadDuration(final Context context)
	{
		// Clears the text first so a recycled row doesn't keep showing the old duration while a
		// lookup runs.
		durationText.setText(null);
		if (durationTask != null)
		{
			durationTask.cancel(true);
		}

		// A stored duration of 0 means unknown and starts a lookup; otherwise the stored
		// milliseconds are formatted as seconds, e.g. 125000 becomes 125.
		if (podcast.getDuration() == 0)
		{
			durationTask = new AsyncTask<Void, Void, String>()
			{
				@Override
				protected String doInBackground(Void... params)
				{
					int duration = 0;
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try
					{
						// Reads the podcast's absolute URL with no extra request headers.
						retriever.setDataSource(Podcast.getAbsoluteUrl(podcast.getUrl()), new HashMap<String,String>());
						// If the key is absent, extractMetadata returns null and parseInt throws;
						// the catch then returns null, so no text is shown.
						duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); // milliseconds
						retriever.release();
						// Saving the result means the next bind takes the stored-duration branch
						// instead of fetching again, unless the value read was 0.
						podcast.updateDuration(duration);
					}
					catch (Exception e)
					{
						Log.error("Error getting duration", e);
						return null;
					}
					finally
					{
						retriever.release();
					}
					// Milliseconds to seconds, for example 95000 becomes 95.
					return Utils.formatDuration(duration / 1000);
				}

				@Override
				protected void onPostExecute(String duration)
				{
					super.onPostExecute(duration);
					// A null result from a failed lookup, or a cancelled task, leaves the field
					// blank. Otherwise the text fades in from transparent over the system short
					// animation time.
					if (!isCancelled() && !TextUtils.isEmpty(duration))
					{
						durationText.setText(duration);
						durationText.setAlpha(0f);
						durationText.animate()
								.alpha(1f)
								.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
					}
				}
			}.execute();
		}
		else
		{
			durationText.setText(Utils.formatDuration(podcast.getDuration() / 1000));
		}
	}
}
