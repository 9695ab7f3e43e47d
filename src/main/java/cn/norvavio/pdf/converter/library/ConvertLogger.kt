/*
 * Builds analytics events named "converter" for each conversion step. LogParams gathers the job
 * details through chained setters, and logState or logError copies them into a Bundle that goes to
 * Analytics.logEvent. A typical flow creates LogParams from a StateInfo, calls beginAndLog when a
 * step starts, and then calls finishAndLog or failAndLog on the same instance, so the start time
 * is kept until the end is logged. State events also carry a country code taken from telephony or
 * from the default locale.
 */
package cn.norvavio.pdf.converter.library

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.converter.library.converter.core.state.StateInfo
import cn.norvavio.pdf.share.manager.Analytics
import java.util.Locale

object ConvertLogger {
    /**
     * Tries the network country first and asks for the SIM country only when that returns null. If
     * the result is still null or empty, it falls back to the default locale. Any lookup failure,
     * including a null context, is swallowed, so the method simply moves on to the next source.
     */
    private fun getCountryCode(): String? {
        val context = AppContext.getContext2()
        var tm: TelephonyManager? = null
        try {
            tm = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        } catch (t: Throwable) {
        }
        var ccode: String? = null
        if (tm != null) {
            try {
                ccode = tm.networkCountryIso
            } catch (t: Throwable) { }
            if (ccode == null) {
                try {
                    ccode = tm.simCountryIso
                } catch (t: Throwable) { }
            }
        }
        if (ccode == null || ccode.isEmpty()) {
            ccode = Locale.getDefault().country
        }
        // Upper-casing with Locale.ROOT keeps the result independent of the device language, e.g.
        // "cn" becomes "CN".
        return ccode?.toUpperCase(Locale.ROOT)
    }

    /**
     * A mutable holder whose properties can only be changed through the chaining setters, so one
     * instance can be filled in step by step and passed to logState several times.
     */
    class LogParams {
        var userId: String? = null
            private set
        var fileMd5: String? = null
            private set
        var method: String? = null
            private set
        var resCode: Int? = null
            private set
        var fileSize: Long? = null
            private set
        var commitFileId: String? = null
            private set
        var startTime: Long? = null
            private set
        var endTime: Long? = null
            private set
        var jobId: String? = null
            private set

        constructor() {}

        /**
         * A missing file gives a size of 0 and a missing item gives the method "unknown", so both
         * keys are always present in events built from this constructor.
         */
        constructor(stateInfo: StateInfo) {
            userId(stateInfo.userId)
            fileMd5(stateInfo.fileId) // 记录md5使用fileId
            fileSize(stateInfo.file?.length() ?: 0L)
            method(stateInfo.item?.method ?: "unknown")
        }

        fun startTime(value: Long): LogParams {
            this.startTime = value
            return this
        }

        fun endTime(value: Long): LogParams {
            this.endTime = value
            return this
        }

        fun userId(value: String?): LogParams {
            this.userId = value
            return this
        }

        fun fileMd5(value: String): LogParams {
            this.fileMd5 = value
            return this
        }

        fun method(value: String?): LogParams {
            this.method = value
            return this
        }

        fun resCode(value: Int): LogParams {
            this.resCode = value
            return this
        }

        fun fileSize(value: Long): LogParams {
            this.fileSize = value
            return this
        }

        fun commitFileId(value: String?): LogParams {
            this.commitFileId = value
            return this
        }

        fun jobId(value: String?): LogParams {
            this.jobId = value
            return this
        }

        /**
         * Sets only startTime. If endTime is still set from an earlier finish, logState reports
         * "end" rather than "start".
         */
        fun beginAndLog(step: String) {
            startTime(System.currentTimeMillis())
            logState(step, this)
        }

        fun finishAndLog(step: String) {
            endTime(System.currentTimeMillis())
            logState(step, this)
        }

        fun failAndLog(step: String, reason: String?) {
            endTime(System.currentTimeMillis())
            logError(step, reason, this)
        }
    }

    /**
     * Only the non-null LogParams fields are copied into the Bundle, so absent values are left out
     * instead of being written as null.
     */
    @JvmStatic
    @JvmOverloads
    fun logState(action: String, logInfo: LogParams? = null) {
        val params = Bundle()
        params.putString("action", action)
        getCountryCode()?.let { if (it.isNotEmpty()) params.putString("country", it) }
        logInfo?.let {
            it.fileMd5?.let { v -> params.putString("fileMD5", v) }
            it.userId?.let { v -> params.putString("userId", v) }
            it.fileSize?.let { v -> params.putLong("fileSize", v) }
            it.resCode?.let { v -> params.putInt("resCode", v) }
            it.method?.let { v -> params.putString("method", v) }
            it.commitFileId?.let { v -> params.putString("commitFileId", v) }
            it.jobId?.let { v -> params.putString("jobId", v) }
        }

        val s = logInfo?.startTime
        val e = logInfo?.endTime
        // The state is "end" only when both times are set. For example, a start of 1000 and an end
        // of 1750 give a runtime of 750 ms. A missing startTime or a missing endTime both report
        // "start".
        if (s == null) {
            params.putString("state", "start")
        } else if (e != null) {
            params.putString("state", "end")
            params.putLong("runtime", e - s)
        } else {
            params.putString("state", "start")
        }

        Analytics.logEvent("converter", params)
    }

    /**
     * Error events carry the action, the fixed state "error" and errType under the key "error". No
     * country key is added.
     */
    @JvmStatic
    @JvmOverloads
    fun logError(action: String, errType: String?, logInfo: LogParams? = null) {
        val params = Bundle()
        params.putString("action", action)
        params.putString("state", "error")
        params.putString("error", errType)
        Analytics.logEvent("converter", params)
    }
}
