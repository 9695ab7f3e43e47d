/*
 * Builds a file_edit analytics event step by step. Each with-method stores one string parameter in
 * the builder's own Bundle and returns the same builder, so calls chain. send then logs that
 * bundle, and newBuilder hands out a fresh builder each time.
 */
package cn.norvavio.pdf.share.manager

import android.os.Bundle

/**
 * 编辑事件记录器
 * 用于记录file_edit事件
 */
object FileEditEventLogger {

    class FileEditBuilder {
        private val bundle = Bundle()

        fun withPageName(pageName: String?) = putParam("page_name", pageName)

        fun withFileMd5(fileMd5: String?) = putParam("file_md5", fileMd5)

        fun withItem(item: String?) = putParam("item", item)

        fun withAction(action: String?) = putParam("action", action)

        fun withState(state: String?) = putParam("state", state)

        fun withRefer(refer: String?) = putParam("refer", refer)

        fun withPage(page: String?) = putParam("page", page)

        fun withSize(size: String?) = putParam("size", size)

        fun withFileAccessType(fileAccessType: String?) = putParam("file_access_type", fileAccessType)

        fun putParam(key: String, value: String?): FileEditBuilder {
            // Null values are skipped, so the key stays absent; a repeated key overwrites the
            // earlier value.
            value?.let { bundle.putString(key, it) }
            return this
        }

        fun send() {
            // Each call logs the same bundle again, including anything added since the last send.
            Analytics.logEvent("file_edit", bundle)
        }
    }

    @JvmStatic
    fun newBuilder(): FileEditBuilder {
        return FileEditBuilder()
    }
}
