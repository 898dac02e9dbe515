/*
 * Converts document types between strings and enum values, with fallbacks. toEnum maps "default"
 * and the empty string to BASE_DOCUMENT, and any other unknown or null text to DEFAULT.
 */
package com.zenberel.vedomosti.model.enums

import java.io.Serializable

enum class DocumentType : Serializable {
    DEFAULT,
    ARTICLE,
    BLOG,
    CHARACTER,
    COLUMN,
    GALLERY,
    VIDEO,
    BASE_DOCUMENT,
    QUOTE;

    companion object {

        fun toEnum(stringType: String?): DocumentType {
            return when (stringType) {
                "articles" -> ARTICLE
                "quotes" -> QUOTE
                "blogs" -> BLOG
                "video" -> VIDEO
                "galleries" -> GALLERY
                "columns" -> COLUMN
                "characters" -> CHARACTER
                "default" -> BASE_DOCUMENT
                "" -> BASE_DOCUMENT
                else -> DEFAULT

            }
        }

        /**
         * Both DEFAULT and BASE_DOCUMENT write as "default", so a round trip turns DEFAULT into
         * BASE_DOCUMENT; the when has no else, so a new constant must get a branch here.
         */
        fun toString(documentType: DocumentType): String {
            return when (documentType) {
                ARTICLE -> "articles"
                QUOTE -> "quotes"
                BLOG -> "blogs"
                VIDEO -> "video"
                GALLERY -> "galleries"
                COLUMN -> "columns"
                CHARACTER -> "characters"
                DEFAULT -> "default"
                BASE_DOCUMENT -> "default"

            }
        }
    }
}
