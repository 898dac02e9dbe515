/*
 * Declares one entry point for each of three activity classes. Each takes the activity and returns
 * Unit, so its only result is an effect on that activity.
 */
package com.zenberel.vedomosti.di.components

import com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto.FullScreenPhotoActivity
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.activities.multimedia.MultimediaActivity

interface ActivityComponent {
    fun injectMainActivity(activity: MainActivity)
    fun injectFullScreenPhotoActivity(activity: FullScreenPhotoActivity)
    fun injectMultimediaActivity(activity: MultimediaActivity)
}
