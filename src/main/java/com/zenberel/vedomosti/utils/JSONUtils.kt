/*
 * Holds one shared Jackson ObjectMapper that ignores unknown and ignored JSON properties. It wraps
 * list parsing and tree conversion so that parse failures are logged and returned as null.
 */
package com.zenberel.vedomosti.utils

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.utils.Log

object JSONUtils {
    /**
     * Readable everywhere but assignable only here. configure returns the same mapper, so the
     * reassignments in init keep a single configured instance.
     */
    var objectMapper = ObjectMapper()
        private set

    init {
        objectMapper = objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        objectMapper = objectMapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false)
    }

    fun <T> readList(string: String, clazz: Class<T>): List<T>? {
        try {
            // Reads a JSON array whose elements map to clazz. Any JsonProcessingException yields
            // null rather than a thrown exception, so callers must handle null.
            return objectMapper.readerForListOf(clazz).readValue(string)
        } catch (e: JsonProcessingException) {
            Log.w("Failed to parse JSON for class " + clazz.canonicalName!!, e)
            return null
        }

    }

    fun <T> convertTree(jsonNode: JsonNode, clazz: Class<T>): T? {
        try {
            // Converts an already parsed tree; a null result means mapping failed and a warning
            // was logged.
            return objectMapper.treeToValue(jsonNode, clazz)
        } catch (e: JsonProcessingException) {
            Log.w("Failed to parse JSON for class " + clazz.canonicalName!!, e)
            return null
        }

    }
}
