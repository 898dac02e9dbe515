/*
 * Two playback states that the podcast holders use to choose button icons and highlighting.
 */
package com.zenberel.vedomosti.ui.podcasts;

public enum PlayState
{
	PLAY, PAUSE;

}
