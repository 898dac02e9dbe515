package com.zenberel.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of one kind of change; the owner calls each of them when it happens.
 */
class Observer<T> {
    val listeners: MutableList<T> = CopyOnWriteArrayList()
}
