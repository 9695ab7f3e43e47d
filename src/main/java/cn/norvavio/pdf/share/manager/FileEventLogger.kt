package cn.norvavio.pdf.share.manager

import android.os.Bundle

/**
 * 文件事件日志记录器
 * 用于记录file_click和new_save事件
 */
object FileEventLogger {

    /**
     * 记录文件点击事件
     * @param item 事件项
     * @param referType 来源类型
     * @param referDetail 来源详情
     * @param fileMd5 文件MD5值
     * @param format 文件格式
     */
    @JvmStatic
    fun logFileClick(
        item: String,
        referType: String?,
        referDetail: String?,
        fileMd5: String?,
        format: String?
    ) {
        // Same as the download variant, but the download_time and error keys are left out.
        logFileClickWithDownload(
            item = item,
            referType = referType,
            referDetail = referDetail,
            fileMd5 = fileMd5,
            format = format,
            downloadTime = null,
            error = null
        )
    }

    /**
     * 记录文件点击事件（带下载时间和错误信息）
     * @param item 事件项
     * @param referType 来源类型
     * @param referDetail 来源详情
     * @param fileMd5 文件MD5值
     * @param format 文件格式
     * @param downloadTime 下载时间
     * @param error 错误信息
     */
    @JvmStatic
    fun logFileClickWithDownload(
        item: String,
        referType: String?,
        referDetail: String?,
        fileMd5: String?,
        format: String?,
        downloadTime: Long?,
        error: String?
    ) {
        // The string arguments are put even when null. download_time and error are added only when
        // they are non-null.
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
            putString("refer_type", referType)
            putString("refer_detail", referDetail)
            putString("file_md5", fileMd5)
            putString("format", format)
            downloadTime?.let { putLong("download_time", it) }
            error?.let { putString("error", it) }
        }
        Analytics.logEvent("file_click", bundle)
    }

    /**
     * 记录文件显示事件
     * @param item 事件项
     * @param referType 来源类型
     * @param referDetail 来源详情
     * @param fileMd5 文件MD5值
     * @param format 文件格式
     */
    @JvmStatic
    fun logFileShow(
        item: String,
        referType: String?,
        referDetail: String?,
        fileMd5: String?,
        format: String?
    ) {
        // Show events share the file_click event name and are told apart only by action = "show".
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "show")
            putString("refer_type", referType)
            putString("refer_detail", referDetail)
            putString("file_md5", fileMd5)
            putString("format", format)
        }
        Analytics.logEvent("file_click", bundle)
    }

    /**
     * 记录保存点击事件
     * @param item 事件项
     * @param refer 来源
     */
    @JvmStatic
    fun logSaveClick(item: String, refer: String?) {
        // new_save events carry a single refer key rather than refer_type and refer_detail.
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
            putString("refer", refer)
        }
        Analytics.logEvent("new_save", bundle)
    }

    /**
     * 记录保存显示事件
     * @param item 事件项
     * @param refer 来源
     */
    @JvmStatic
    fun logSaveShow(item: String, refer: String?) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "show")
            putString("refer", refer)
        }
        Analytics.logEvent("new_save", bundle)
    }

    /** A file event [item] (read-only prompt and its buttons) with the document's title and name. */
    @JvmStatic
    fun logEvent(item: String, referType: String?, referDetail: String?, title: String?, fileName: String?) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("refer_type", referType)
            putString("refer_detail", referDetail)
            putString("title", title)
            putString("file_name", fileName)
        }
        Analytics.logEvent("file_event", bundle)
    }
}
