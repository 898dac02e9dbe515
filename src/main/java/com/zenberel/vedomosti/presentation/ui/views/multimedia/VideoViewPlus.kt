package com.zenberel.vedomosti.presentation.ui.views.multimedia

import android.content.Context
import android.widget.VideoView

/**
 * The video surface that RotatableVideoView builds in code and drives through the VideoView
 * members.
 */
class VideoViewPlus(context: Context) : VideoView(context)
