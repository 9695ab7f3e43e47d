package cn.norvavio.pdf.share.manager

import android.os.Bundle
import cn.norvavio.pdf.share.tools.file.FileNameHelper

/**
 * 转换事件日志记录器
 * 用于记录convert_ops和convert_completed事件
 */
object ConvertEventLogger {

    /**
     * 记录convert_ops点击事件
     * @param item 转换类型或功能项
     * @param refer 来源
     */
    @JvmStatic
    fun logConvertClickByRefer(
        item: String,
        refer: String?
    ) {
        // The ByRefer variants send no size and no result keys.
        logConvertClick(item = item, refer = refer)
    }

    @JvmStatic
    fun logReminderClick(item: String, size: Long, refer: String?) = logConvertClick(item = item, size = size, refer = refer)

    @JvmStatic
    fun logConvertClick(
        item: String,
        size: Long? = null,
        refer: String?,
        result: String? = null
    ) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
            putString("refer", refer)
            // Size is sent as a string, e.g. 2048 becomes "2048". It is left out when null, while
            // refer is put even when null.
            size?.let { putString("size", it.toString()) }
            result?.let { putString("result", it) }
        }
        Analytics.logEvent("convert_ops", bundle)
    }

    /**
     * 记录convert_ops显示事件
     * @param item 转换类型或功能项
     * @param refer 来源
     */
    @JvmStatic
    fun logConvertShowByRefer(
        item: String,
        refer: String?
    ) {
        logConvertShow(item = item, refer = refer)
    }


    /**
     * 记录convert_ops显示事件
     * @param item 转换类型或功能项
     * @param size 文件大小
     * @param refer 来源
     * @param result 结果 原因
     */
    @JvmStatic
    fun logConvertShow(
        item: String,
        size: Long? = null,
        refer: String?,
        result: String? = null
    ) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "show")
            putString("refer", refer)
            size?.let { putString("size", it.toString()) }
            result?.let { putString("result", it) }
        }
        Analytics.logEvent("convert_ops", bundle)
    }

    /**
     * 记录convert_ops状态事件
     * @param item 转换类型或功能项
     * @param size 文件大小
     * @param refer 来源
     * @param result 结果 原因
     * @param error 错误原因
     */
    @JvmStatic
    fun logConvertState(
        item: String,
        size: Long? = null,
        refer: String?,
        result: String? = null,
        error: String? = null
    ) {
        val bundle = Bundle().apply {
            putString("item", item)
            // State events are the only convert_ops events that can carry an error key.
            putString("action", "state")
            putString("refer", refer)
            size?.let { putString("size", it.toString()) }
            result?.let { putString("result", it) }
            error?.let { putString("error", it) }
        }
        Analytics.logEvent("convert_ops", bundle)
    }


    /**
     * 记录convert_completed事件
     * @param result 结果 completed failed
     * @param refer 来源
     * @param times 次数
     * @param size 文件大小
     * @param pages 页数
     * @param name 名称
     * @param billing 是否计费
     * @param fileMd5 文件MD5
     * @param error 错误原因
     * @param format 文件格式
     */
    @JvmStatic
    fun logConvertCompleted(
        result: Boolean, 
        refer: String?,
        times: Int,
        size: Long,
        pages: Int,
        name: String?,
        billing: Boolean,
        fileMd5: String?,
        error: String?,
        format: String?
    ) {
        val bundle = Bundle().apply {
            // The boolean result is sent as "completed" or "failed".
            putString("result", if (result) "completed" else "failed")
            putString("refer", refer)
            // times, size and pages are all sent as strings, e.g. pages 12 becomes "12".
            putString("times", times.toString())
            putString("size", size.toString())
            putString("pages", pages.toString())
            // The name is passed through FileNameHelper.formatName before it is logged.
            putString("name",  FileNameHelper.formatName(name))
            // billing is sent as "yes" or "no".
            putString("billing", if (billing) "yes" else "no")
            putString("file_md5", fileMd5)
            putString("format", format)
            // error and the other nullable values are put even when null.
            putString("error", error)
        }
        Analytics.logEvent("convert_completed", bundle)
    }
}
