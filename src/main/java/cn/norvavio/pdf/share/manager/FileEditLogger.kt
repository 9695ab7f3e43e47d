/*
 * Logs file_edit events with six fixed string parameters; logFileEditClick sets the action to
 * "click" and delegates to logFileEdit.
 */
package cn.norvavio.pdf.share.manager

import android.os.Bundle

/**
 * 编辑事件记录器
 * 用于记录file_edit事件
 */
object FileEditLogger {

    /**
     * 记录file_edit点击事件
     * @param fileName 文件名
     * @param item 编辑项目类型
     * @param format 文件格式
     * @param refer 来源
     * @param fileAccessType 文件访问类型
     */
    @JvmStatic
    fun logFileEditClick(
        fileName: String,
        item: String?,
        format: String?,
        refer: String?,
        fileAccessType: String?
    ) {
        logFileEdit(fileName, item, "click", format, refer, fileAccessType)
    }

    @JvmStatic
    fun logFileEdit(
        fileName: String,
        item: String?,
        action: String?,
        format: String?,
        refer: String?,
        fileAccessType: String?
    ) {
        // Unlike FileEditEventLogger's builder, null arguments are put as null values rather than
        // skipped.
        val bundle = Bundle().apply {
            // The fileName argument is stored under the key file_md5.
            putString("file_md5", fileName)
            putString("item", item)
            putString("action", action)
            putString("format", format)
            putString("refer", refer)
            putString("file_access_type", fileAccessType)
        }
        Analytics.logEvent("file_edit", bundle)
    }
}
