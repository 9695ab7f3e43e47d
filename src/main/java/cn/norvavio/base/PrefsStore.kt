/*
 * Wraps one named private SharedPreferences file and reads or writes long values in it. The file
 * is opened lazily through AppContext, so AppContext.init must run before the first get or put.
 */
package cn.norvavio.base

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

class PrefsStore(spName: String) {
    companion object {
        fun create(spName: String) = PrefsStore(spName)
    }

    private val name = spName

    /**
     * Only weakly held, so the prefs getter looks the file up again by name once the reference is
     * cleared.
     */
    private var prefsRef = WeakReference<SharedPreferences?>(null)

    private val prefs: SharedPreferences
        get() {
            var prefs = prefsRef.get()
            if (prefs == null) {
                prefs = AppContext.getContext2().getSharedPreferences(name, Context.MODE_PRIVATE)
                prefsRef = WeakReference(prefs)
            }
            return prefs
        }

    fun getLong2(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    fun putLong2(key: String, value: Long) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putLong(key, value).apply()
    }

}
