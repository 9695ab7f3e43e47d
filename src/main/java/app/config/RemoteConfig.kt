/*
 * Stub config: always disabled, and every lookup returns null.
 */
package app.config

import org.json.JSONObject

object RemoteConfig {
    fun isEnabled(): Boolean = false
    fun getString(key: String, default: String): String? = null
    fun getJson(key: String): JSONObject? = null
}
