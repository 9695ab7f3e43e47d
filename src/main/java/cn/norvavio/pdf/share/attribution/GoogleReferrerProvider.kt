/*
 * Reads the Play install referrer once through the install-referrer library, classifies its utm
 * parameters into a numeric type and a source name, and reports them to the manager's callback.
 * start opens the connection and the setup listener calls reportReferrer, which reports and then
 * disconnects. The first-install flag comes from a stored timestamp that every successful read
 * overwrites, so only the first report since the preference was cleared is marked as a first
 * install. The referrer is requested only when setup finishes with OK.
 */
package cn.norvavio.pdf.share.attribution

import android.content.Context
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

/**
 * Priority comes from the caller; AttributionManager passes 0.
 */
internal class GoogleReferrerProvider(priority: Int) :
    AttributionProvider(sourceName, priority, null) {

    companion object {
        private const val sourceName: String = "gp"
    }

    private val tag = GoogleReferrerProvider::class.java.name
    /**
     * Set in start and cleared by disconnect; null means no connection is open.
     */
    private var referrerClient: InstallReferrerClient? = null

    override fun start(context: Context, callback: AttributionManager.Callback) {
        referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient?.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerServiceDisconnected() {
            }

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Only the OK code reports; every other code and a service disconnect are ignored
                // with no retry.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        reportReferrer(callback)
                    }
                }
            }
        })
    }

    private fun reportReferrer(callback: AttributionManager.Callback) {
        // If reading the referrer throws, the response is treated as missing and nothing is
        // reported.
        val response: ReferrerDetails? = try {
            referrerClient?.installReferrer
        } catch (e: Exception) {
            null
        }

        if (response == null) {
            LogUtils.d(tag, "install response is null")
            return
        }

        val preferences = preferences
        // A stored value of 0, meaning no earlier successful read, marks a first install.
        var savedResultTime = preferences.getLong2("gp_result_time", 0)
        val isFirstInstall = savedResultTime == 0L
        // Overwritten before the callback runs, so every later read reports firstInstall as false.
        preferences.putLong2("gp_result_time", System.currentTimeMillis())

        val referrer = response.installReferrer
        val kvs = parseReferrer(referrer)
        // Pair order is (type, source), so the constructor below takes pair.second as userSource
        // and pair.first as userType.
        val pair = parseSource(kvs)
        // The map always holds utm_medium, with a null value when the referrer has none.
        val attributes = hashMapOf("utm_medium" to kvs["utm_medium"])

        val info = AttributionManager.UserAttributionInfo(
            thirdpartyName, priority,
            pair.second, pair.first, referrer,
            attributes = attributes
        )
        info.firstInstall = isFirstInstall
        callback.onAttributionInfo(info)

        if (AppContext.isDebuggable()) {
            val string = """
            installReferrer: ${response.installReferrer}
            installVersion: ${response.installVersion}
            installBeginTimestampSeconds: ${response.installBeginTimestampSeconds}
            installBeginTimestampServerSeconds: ${response.installBeginTimestampServerSeconds}
            googlePlayInstantParam: ${response.googlePlayInstantParam}
            referrerClickTimestampSeconds: ${response.referrerClickTimestampSeconds}
            referrerClickTimestampServerSeconds: ${response.referrerClickTimestampServerSeconds}
            kvs: $kvs
        """.trimIndent()
            LogUtils.i(tag, "google attribution: ${string}")
        }
        // disconnect only after the callback has received the info
        disconnect()
    }

    /**
     * Examples: "gclid=x" gives (2, "adwords_cid"); "utm_source=google-play&utm_medium=organic"
     * gives (0, "google-play"); "utm_source=fb" gives (99, "fb"); "foo=1" gives (-1, "unknown").
     */
    private fun parseSource(data: MutableMap<String, String>): Pair<Int, String> {
        var source = "unknown"
        var type = -1
        if (data.isEmpty()) return kotlin.Pair(type, source)

        val utmSource = data["utm_source"]
        if (utmSource.isNullOrEmpty()) {
            val cid = data["campaignid"]
            // Without utm_source, a non-empty campaignid or any gclid key, even an empty one, is
            // classed as type 2.
            if (!cid.isNullOrEmpty() || data.containsKey("gclid")) {
                source = "adwords_cid"
                type = 2
            } else {
                // Otherwise the first non-empty value among these keys, checked in this order,
                // becomes the source with type 99; if none exists the result stays (-1,
                // "unknown").
                val arrays = arrayOf("media_source", "utm_medium", "agency")
                for (e in arrays) {
                    val str = data[e]
                    if (!str.isNullOrEmpty()) {
                        source = str
                        type = 99
                        break
                    }
                }
            }
        } else if (utmSource == "google-play" && data["utm_medium"] == "organic") {
            source = utmSource
            // organic install from Google Play
            type = 0
        } else {
            source = utmSource
            type = 99
        }
        return kotlin.Pair(type, source)
    }

    /**
     * Clearing the field after ending the connection lets a later start build a fresh client.
     */
    fun disconnect() {
        referrerClient?.endConnection()
        referrerClient = null
    }

    override fun onAttributionReported(isFirstInstall: Boolean) {
        //no-op
    }
}
