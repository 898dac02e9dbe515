package com.zenberel.utils

import android.content.Context
import java.io.File

/**
 * Writes this process's log (logcat) to a file, to be sent with a support e-mail.
 */
object AdvancedLogger {
    @JvmStatic
    fun getLogFile(context: Context): File {
        val file = File(context.cacheDir, "log.txt")
        val process = ProcessBuilder("logcat", "-d", "--pid=" + android.os.Process.myPid())
            .redirectErrorStream(true).redirectOutput(file).start()
        process.waitFor()
        return file
    }
}
