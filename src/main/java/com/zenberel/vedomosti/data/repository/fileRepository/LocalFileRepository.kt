/*
 * Caches media bytes in app storage at filesDir/vedomosti_cache/documents/<id>/<md5 of url>, so
 * each URL maps to one file per id. The constructor creates the root and documents folders.
 * saveMedia writes in the background without waiting, while getMediaBy suspends until the cached
 * file has been read. Both build the path the same way, so a read can find a file only after the
 * matching save has finished.
 */
package com.zenberel.vedomosti.data.repository.fileRepository

import android.content.Context
import com.zenberel.utils.Log
import com.zenberel.vedomosti.data.fileStore.FileStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import java.io.IOException
import java.security.MessageDigest

class LocalFileRepository(private val fileStore: FileStore, context: Context) {

    private val cacheRoot = "${context.filesDir.absolutePath}$RELATIVE_CACHE_PATH"

    init {
        fileStore.createDirectory(cacheRoot)
        fileStore.createDirectory(cacheRoot + DOCUMENT_CACHE)
    }

    companion object {
        private const val DOCUMENT_CACHE = "documents/"
        private const val RELATIVE_CACHE_PATH = "vedomosti_cache/"
    }

    private fun md5Hex(url: String): String {
        val bytes = MessageDigest.getInstance("md5").let {
            it.update(url.toByteArray())
            it.digest()
        }
        // Each byte becomes two hex digits and the result is lowercased: a byte of 0x0A gives
        // "0a", so the 16-byte digest becomes a 32-character file name.
        return bytes.joinToString("") { "%02X".format(it)}.lowercase()
    }

    @Throws(FileNotFoundException::class)
    suspend fun getMediaBy(url: String, id: Long): ByteArray {
        return CoroutineScope(Dispatchers.Default).async {
            val cachePath = cacheRoot + DOCUMENT_CACHE + "$id/"
            val fileName = md5Hex(url)
            println("ПРОВЕРКА КАРТИНОК ПОЛУЧАЮ $id $url")
            fileStore.getExistingFile(cachePath + fileName).readBytes()
        }.await()
    }

    /**
     * Returns at once because the write runs in a new coroutine; the caller is never told of
     * failures, which are only logged.
     */
    fun saveMedia(mediaFile: ByteArray, id: Long, mediaUrl: String) {
        CoroutineScope(Dispatchers.Default).launch {
            fun fileName(): String? {
                return try {
                    md5Hex(mediaUrl)
                } catch (e: Exception) {
                    Log.e(this.javaClass.toString(), "Failed to save media file: Failed to get hash of file url")
                    null
                }
            }

            // If hashing fails, nothing is written.
            val fileName = fileName() ?: return@launch
            val path = cacheRoot + DOCUMENT_CACHE + "$id/"
            // The per-id folder is not created in init, so it is created here before the write.
            fileStore.createDirectory(path)

            try {
                fileStore.writeBytesToPath(path + fileName, mediaFile)
            } catch (e: IOException) {
                Log.e(this.javaClass.toString(), "Failed to save media file: Failed to write to file")
            }
        }
    }
}
