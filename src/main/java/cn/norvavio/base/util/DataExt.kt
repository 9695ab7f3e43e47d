package cn.norvavio.base.util

import android.os.Bundle
import org.json.JSONObject

private val PLAY_ORDER_ID = Regex("^(GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5})(\\.\\.\\d+)?$")

/**
 * A Play order id without its renewal suffix ("GPA.1234-5678-9012-34567..2" gives
 * "GPA.1234-5678-9012-34567"); null for a text that is no Play order id.
 */
fun String.normalize(): String? {
    return PLAY_ORDER_ID.matchEntire(trim())?.groupValues?.get(1)
}

/**
 * The value of the first of the keys that json holds with a non-empty value, else null.
 */
fun optFirst(json: JSONObject, vararg keys: String): Any? {
    for (key in keys) {
        val value = json.opt(key)
        if (value != null && value != JSONObject.NULL && value.toString().isNotEmpty()) {
            return value
        }
    }
    return null
}

/**
 * The value at a "/"-separated path of nested objects ("install/meta"); an object kept as JSON
 * text on the way is read as an object. Null when a step is missing.
 */
fun optByPath(json: JSONObject, path: String): Any? {
    var current: Any? = json
    for (step in path.split("/").filter { it.isNotEmpty() }) {
        val obj = when (current) {
            is JSONObject -> current
            is String -> runCatching { JSONObject(current) }.getOrNull()
            else -> null
        } ?: return null
        current = obj.opt(step)
    }
    return if (current == JSONObject.NULL) null else current
}

/**
 * Puts the map's entries into the bundle, but those under the excluded keys and null values:
 * text, numbers and booleans keep their type, other values go as text.
 */
fun Bundle.putMapToBundle(map: Map<String, Any?>, excludeKeys: List<String>) {
    for ((key, value) in map) {
        if (key in excludeKeys) continue
        when (value) {
            null -> {}
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value.toString())
        }
    }
}
