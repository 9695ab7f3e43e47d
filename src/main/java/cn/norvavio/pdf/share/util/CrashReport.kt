/*
 * Collects crash details into a Bundle through a chained builder and sends them to Analytics as
 * one "app_crash" event when send is called. Every value passes through putTruncated, so null or
 * empty values are skipped and long ones are cut.
 */
package cn.norvavio.pdf.share.util

import android.os.Bundle
import cn.norvavio.pdf.share.manager.Analytics

object CrashReport {

    @JvmStatic
    fun newBuilder() = Builder()

    class Builder {

        private val extras = Bundle()

        fun setMessage(msg: String?) = putTruncated("msg", msg)

        fun fromThrowable(throwable: Throwable): Builder {
            val stackTrace = throwable.cause?.stackTrace ?: throwable.stackTrace
            setMessage(throwable.cause?.message ?: throwable.message)
            // Keeps at most the first four frames, under keys stack_trace1 to stack_trace4; a null
            // frame leaves a gap in that numbering.
            stackTrace?.take(4)?.forEachIndexed { index, stackTraceElement ->
                if (stackTraceElement != null) {
                    putStackTraceElement(index + 1, stackTraceElement.toString())
                }
            }
            return this
        }

        // For example, a 100-character value becomes "..." plus its characters 10 to 99, which is
        // 93 characters in all.
        fun putTruncated(key: String, value: String?) = also {
            if (value.isNullOrEmpty()) {
                return@also
            }
            // Long values keep only their last 90 characters behind "..."
            extras.putString(key, if (value.length > 90) value.replaceRange(0,
                    value.length - 90, "...") else value)
        }

        private fun putStackTraceElement(index: Int, element: String?) = putTruncated("stack_trace$index", element)

        fun setThreadName(name: String?) = putTruncated("thread_name", name)

        fun send() {
            Analytics.sendEvent("app_crash", extras)
        }

    }

}
