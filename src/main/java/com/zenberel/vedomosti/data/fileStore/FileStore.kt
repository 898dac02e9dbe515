/*
 * Wraps java.io.File calls: it returns a File only if something exists at the path, creates files
 * or directories only when absent, deletes only when present, and writes a byte array over a
 * file's content.
 */
package com.zenberel.vedomosti.data.fileStore

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class FileStore {
    @Throws(FileNotFoundException::class)
    fun getExistingFile(path: String): File {
        val file = File(path)
        // exists() is also true for a directory, so a directory path is returned rather than
        // rejected.
        if (file.exists()) {
            return file
        } else {
            throw FileNotFoundException()
        }
    }

    fun createFile(file: File) {
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    fun createDirectory(path: String) {
        val directory = File(path)
        if (!directory.exists()) {
            directory.mkdir()
        }
    }

    fun deleteFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }

    @Throws(IOException::class)
    fun writeBytes(file: File, fileBytes: ByteArray) {
        if (!file.exists()) {
            file.createNewFile()
        }
        // FileOutputStream truncates an existing file, so the bytes replace old content; finally
        // closes the stream even when write throws.
        val outputStream = FileOutputStream(file)
        try {
            outputStream.write(fileBytes)
            outputStream.flush()
        } finally {
            outputStream.close()
        }
    }

    @Throws(IOException::class)
    fun writeBytesToPath(filePath: String, fileBytes: ByteArray) {
        val file = File(filePath)
        writeBytes(file, fileBytes)
    }
}
