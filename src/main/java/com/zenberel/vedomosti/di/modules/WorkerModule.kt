/*
 * Holds a Worker instance but exposes no members, so it provides nothing.
 */
package com.zenberel.vedomosti.di.modules

import androidx.work.Worker

class WorkerModule(private val worker: Worker)
