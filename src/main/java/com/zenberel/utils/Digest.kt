package com.zenberel.utils

import java.security.MessageDigest

/**
 * Hex digests of UTF-8 text, for signing comment requests.
 */
object Digest {
    @JvmStatic
    fun sha(text: String): String = hex("SHA-1", text)

    @JvmStatic
    fun hash(text: String): String = hex("MD5", text)

    private fun hex(algorithm: String, text: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
