package com.zenberel.vedomosti.utils

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.utils.Log

object JSONUtils {
    private var objectMapper = ObjectMapper()

    /**
     * Unknown and ignored properties are skipped instead of failing, so extra fields in the input
     * do not break parsing.
     */
    init {
        objectMapper = objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        objectMapper = objectMapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false)
    }

    /**
     * The mapper is shared, so changing its configuration affects every caller.
     */
    fun getObjectMapper() = objectMapper

    /**
     * Logs malformed JSON and returns null, so callers must handle null.
     */
    fun <T> readList(string: String, clazz: Class<T>): List<T>? {
        try {
            return objectMapper.readerForListOf(clazz).readValue(string)
        } catch (e: JsonProcessingException) {
            Log.f("Failed to parse JSON for class " + clazz.canonicalName!!, e)
            return null
        }

    }

    fun <T> convertTree(jsonNode: JsonNode, clazz: Class<T>): T? {
        try {
            return objectMapper.treeToValue(jsonNode, clazz)
        } catch (e: JsonProcessingException) {
            Log.f("Failed to parse JSON for class " + clazz.canonicalName!!, e)
            return null
        }

    }
}
