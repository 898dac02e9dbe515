/*
 * Playback callbacks: play or pause of a podcast, stop, progress and buffering; PlayerViewHolder
 * divides progress by 1000 for seconds.
 */
package com.zenberel.vedomosti.ui.podcasts;

import com.zenberel.vedomosti.model.documents.Podcast;

public interface PodcastListener
{
	public void onPlay(Podcast podcast);
	public void onPause(Podcast podcast);
	public void onPlaybackStopped();
	public void onProgressUpdate(int duration, int currentProgress);
	public void onBufferingProgress(int buffering);
}
