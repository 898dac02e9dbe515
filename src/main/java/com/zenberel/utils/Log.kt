/*
 * Every helper is JvmStatic, so Java calls Log.d and the like directly. Each helper only forwards
 * to android.util.Log at the same level; the overloads without a tag use TAG.
 */
package com.zenberel.utils

/**
 * The app's log: android.util.Log under one tag, or under the caller's tag where one is given.
 */
object Log {
    private const val TAG = "app"

    @JvmStatic
    fun d(message: String) {
        android.util.Log.d(TAG, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    @JvmStatic
    fun i(message: String) {
        android.util.Log.i(TAG, message)
    }

    @JvmStatic
    fun w(message: String) {
        android.util.Log.w(TAG, message)
    }

    @JvmStatic
    fun w(message: String, throwable: Throwable?) {
        android.util.Log.w(TAG, message, throwable)
    }

    @JvmStatic
    fun e(message: String) {
        android.util.Log.e(TAG, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }

    @JvmStatic
    fun e(message: String, throwable: Throwable?) {
        android.util.Log.e(TAG, message, throwable)
    }

    /**
     * The throwable's own message becomes the log text. A null throwable also passes a null
     * message.
     */
    @JvmStatic
    fun logException(throwable: Throwable?) {
        android.util.Log.e(TAG, throwable?.message, throwable)
    }
}
