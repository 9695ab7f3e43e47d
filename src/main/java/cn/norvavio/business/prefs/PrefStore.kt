package cn.norvavio.business.prefs

import android.content.Context
import android.content.SharedPreferences
import cn.norvavio.base.AppContext

/**
 * The ad logic's own preferences (show counts and times).
 */
object PrefStore {

    private fun prefs(): SharedPreferences =
        AppContext.getContext().getSharedPreferences("business_ad", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs().getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getLong(key: String, def: Long): Long = prefs().getLong(key, def)

    @JvmStatic
    fun edit(): SharedPreferences.Editor = prefs().edit()
}
