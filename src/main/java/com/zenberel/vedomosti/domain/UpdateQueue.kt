/*
 * Broadcasts update events across the process with one callback per key. Adding a key again
 * replaces its callback, and notifyListeners calls every callback in unspecified map order.
 */
package com.zenberel.vedomosti.domain

object UpdateQueue {

    private val listeners = HashMap<Any, (updateType: UpdateType) -> Unit>()

    enum class UpdateType {
        NETWORK_STATE_CHANGED,
        SESSION_UPDATED
    }

    fun notifyListeners(updateType: UpdateType) {
        listeners.values.forEach { it(updateType) }
    }

    fun addListener(key: Any, listener: (updateType: UpdateType) -> Unit) {
        listeners[key] = listener
    }

    fun removeListener(key: Any) {
        listeners.remove(key)
    }
}
