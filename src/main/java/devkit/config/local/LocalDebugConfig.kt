package devkit.config.local

import cn.norvavio.base.AppContext
import org.json.JSONObject
import java.io.File

/**
 * Values a developer puts in "local_debug_config.json" of the app's files folder to try other
 * remote values in non-release builds (callers check the build type). Enabled only when that
 * file exists and holds a JSON object.
 */
object LocalDebugConfig {
    private const val FILE_NAME = "local_debug_config.json"

    private fun read(): JSONObject? {
        val file = File(AppContext.getContext2().filesDir, FILE_NAME)
        if (!file.isFile) return null
        return runCatching { JSONObject(file.readText()) }.getOrNull()
    }

    fun isEnabled(): Boolean = read() != null

    /**
     * The file's string value of the key, or defaultValue when the file or the key is missing.
     */
    fun getString(key: String, defaultValue: String?): String? {
        val json = read() ?: return defaultValue
        return if (json.has(key)) json.optString(key, defaultValue) else defaultValue
    }
}
