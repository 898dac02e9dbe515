/*
 * Hands out the application's applicationContext rather than the VDApplication instance itself.
 */
package com.zenberel.vedomosti.di.modules

import android.content.Context
import com.zenberel.vedomosti.VDApplication

class ApplicationModule(private val application: VDApplication) {
    fun provideContext(): Context = application.applicationContext
}
