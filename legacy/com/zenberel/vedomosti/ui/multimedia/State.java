/*
 * Playback phases of RotatableVideoView; parcelled by ordinal, so order matters.
 */
package com.zenberel.vedomosti.ui.multimedia;

enum State {
    IDLE,
    WAITING,
    LOADING_VIDEO,
    PLAYING,
    FAILED,
    FINISHED
}
