/*
 * Serializable holder that pairs a numeric id with a url, and both stay mutable.
 */
package com.zenberel.vedomosti.model.cache

import java.io.Serializable

class UniquePair(var id: Long, var url: String) : Serializable
