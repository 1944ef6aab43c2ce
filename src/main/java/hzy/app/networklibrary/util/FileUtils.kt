/*
 * Tells whether a path exists on disk; null or empty paths give false.
 */
package hzy.app.networklibrary.util

import java.io.File

object FileUtils {

    fun isFileExists(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        return File(filePath).exists()
    }
}
