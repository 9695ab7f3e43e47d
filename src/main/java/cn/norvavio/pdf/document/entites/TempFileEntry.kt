/*
 * Adds a temp-file path, built from getTempDir and getName, and a download-status hook to file
 * entries.
 */
package cn.norvavio.pdf.document.entites

import java.io.File

abstract class TempFileEntry : FileEntryBase() {

    fun getTempPath(): String {
        return File(getTempDir(), getName()).absolutePath
    }

    var currentDownActivityName: String? = null

    abstract fun setDownloadStatus(status: Int)
}
