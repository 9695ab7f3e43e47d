/*
 * Base class for an attribution source: a subclass reports a UserAttributionInfo through the
 * callback passed to start and may override the empty event, purchase and user-id hooks the
 * manager fans out to. parseReferrer turns a URL-encoded referrer string into a key/value map for
 * subclasses to classify.
 */
package cn.norvavio.pdf.share.attribution

import android.content.Context
import android.os.Bundle
import cn.norvavio.base.PrefsStore
import java.net.URLDecoder

open abstract class AttributionProvider(
    val thirdpartyName: String,
    val priority: Int,
    val userSource: String? = null
) {

    /**
     * A new store is created through PrefsStore.create on every access; subclasses share the same
     * "user_attribution" name.
     */
    protected val preferences
        get() = PrefsStore.create("user_attribution")

    abstract fun start(context: Context, callback: AttributionManager.Callback)

    abstract fun onAttributionReported(isFirstInstall: Boolean)

    /**
     * The hooks below do nothing by default, so a provider overrides only the events it needs.
     */
    open fun onPurchase(originalJson: String?, signature: String?) {
    }

    open fun onUserId(userId: String?) {
    }

    open fun onEvent(eventName: String, bundle: Bundle?) {
    }

    open fun onTrialStarted(sku: String, price: Double, currency: String, orderId: String) {
    }

    open fun onSubscribed(sku: String, price: Double, currency: String, orderId: String) {
    }

    /**
     * Example: "utm_source%3Dgoogle-play%26utm_medium%3Dorganic" decodes to
     * "utm_source=google-play&utm_medium=organic" and yields {utm_source=google-play,
     * utm_medium=organic}; for duplicate keys the later value wins.
     */
    fun parseReferrer(referrer: String?): MutableMap<String, String> {
        val kvs = hashMapOf<String, String>()
        // Null or blank input gives an empty map, which GoogleReferrerProvider.parseSource maps to
        // type -1 and "unknown".
        if (referrer == null || referrer.trim().isEmpty()) {
            return kvs
        }

        // Fall back to the encoded separators when the referrer cannot be decoded
        var referrerStr: String = referrer
        // If decoding throws, the undecoded string is split on the literal encoded "=" and "&"
        // instead.
        var dvs = "%3D"
        var kvs1 = "%26"
        try {
            referrerStr = URLDecoder.decode(referrer, "UTF-8")
            dvs = "="
            kvs1 = "&"
        } catch (e: Exception) {
        }
        for (item in referrerStr.split(kvs1.toRegex()).dropLastWhile { it.isEmpty() }) {
            // Only the first two parts are used, so "a=b=c" stores a mapped to "b".
            var kv = item.split(dvs.toRegex()).dropLastWhile { it.isEmpty() }
            // Empty items, such as the one between "&&", split to an empty list and are skipped.
            if (kv.isEmpty()) continue
            if (kv.size > 1)
                kvs[kv[0]] = kv[1]
            else
                kvs[kv[0]] = ""
        }
        return kvs
    }
}
