package cn.norvavio.pdf.share.manager

import android.os.Bundle

/**
 * 主页面事件日志记录器
 * 用于记录main_page和main_top_btn事件
 */
object MainPageLogger {

    /**
     * 记录main_page点击事件
     * @param item 功能项标识
     */
    @JvmStatic
    fun logMainPageClick(item: String) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
        }
        Analytics.logEvent("main_page", bundle)
    }
    
    /**
     * 记录main_page显示事件
     * @param item 功能项标识
     */
    @JvmStatic
    fun logMainPageShow(item: String) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "show")
        }
        Analytics.logEvent("main_page", bundle)
    }
    
    /**
     * 记录main_top_btn点击事件
     * @param item 按钮标识
     * @param place 按钮位置
     */
    fun logMainTopButtonClick(item: String, place: Int?) {
        val bundle = Bundle().apply {
            putString("item", item)
            putString("action", "click")
            // place is put as an int and is left out when null. This method is not @JvmStatic,
            // unlike the others.
            place?.let { putInt("place", it) }
        }
        Analytics.logEvent("main_top_btn", bundle)
    }

    /**
     * 记录文件打开事件
     * @param referType 来源类型
     * @param referDetail 来源详情
     * @param openPage 打开页面
     * @param fileMd5 文件MD5值
     * @param format 文件格式
     */
    @JvmStatic
    fun logFileOpen(
        referType: String?,
        referDetail: String?,
        openPage: String?,
        fileMd5: String?,
        format: String?
    ) {
        // file_open has no item or action key. Null arguments are still put as null values.
        val bundle = Bundle().apply {
            putString("file_md5", fileMd5)
            putString("refer_type", referType)
            putString("refer_detail", referDetail)
            putString("open_page", openPage)
            putString("format", format)
        }
        Analytics.logEvent("file_open", bundle)
    }

    /** A main-page click of [item] (the add/new-document sheet's buttons). */
    @JvmStatic
    fun logEvent(item: String) = logMainPageClick(item)

    /** The reader opened straight into a tool [feature]. */
    @JvmStatic
    fun logTool(referType: String?, referDetail: String?, feature: String?, source: String?, sourceDetail: String?) {
        val bundle = Bundle().apply {
            putString("refer_type", referType)
            putString("refer_detail", referDetail)
            putString("feature", feature)
            putString("source", source)
            putString("source_detail", sourceDetail)
        }
        Analytics.logEvent("tool", bundle)
    }
}
