/*
 * Collects string parameters for a cloud_notify analytics event. Each setter stores one value
 * under a fixed key and returns the same builder for chaining, and send logs the collected Bundle
 * through Analytics.
 */
package cn.norvavio.pdf.share.push

import android.os.Bundle

import cn.norvavio.pdf.share.manager.Analytics

object PushMessageFactory {
    @JvmStatic
    fun newBuilder() = PushMessageBuilder()

    class PushMessageBuilder {
        // Each builder owns its own Bundle, so events never share parameters.
        private val params = Bundle()

        // A null value is skipped and leaves any earlier value in place; a non-null value replaces
        // it. For example, setError("a") followed by setError("b") leaves error=b.
        fun putParam(key: String, value: String?): PushMessageBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this
        }

        fun setError(error: String?): PushMessageBuilder {
            return putParam("error", error)
        }

        fun setType(type: String?): PushMessageBuilder {
            return putParam("type", type)
        }

        fun setInfo(info: String?): PushMessageBuilder {
            return putParam("info", info)
        }

        fun setAction(action: String?): PushMessageBuilder {
            return putParam("action", action)
        }

        fun setEnterPage(enterPage: String?): PushMessageBuilder {
            return putParam("enter_page", enterPage)
        }

        // The argument is stored under notify_id, whatever its parameter name.
        fun setNotifyId(enterPage: String?): PushMessageBuilder {
            return putParam("notify_id", enterPage)
        }

        // Each call logs the same Bundle again, so calling it twice logs two events.
        fun send() {
            Analytics.logEvent("cloud_notify", params)
        }
    }
}
