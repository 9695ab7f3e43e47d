/*
 * Standalone extension helpers used across the app: Base64, hex and MD5 text, nested lookups in
 * org.json objects, dp-to-pixel conversion, copying a Map into a Bundle by value type, and small
 * view, dialog and lifecycle helpers. The helpers share no state; md5 builds its text with toHex,
 * and optPathSplit and optPathKeys both end in the key walk of optPath.
 */
@file:JvmName("UtilsKt")

package cn.norvavio.base.util

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import java.io.Serializable
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * base64 编码
 */
fun String.toBase64(): String? = try {
    // Any Throwable from the encoder becomes a null result instead of being thrown.
    Base64.encode(this)
} catch (e: Throwable) {
    null
}

fun ByteArray.toHex(upperCase: Boolean): String {
    val stringBuilder = StringBuilder()
    for (aByte in this) {
        // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes ff rather than a
        // sign-extended ffffffff.
        val hex = Integer.toHexString(aByte.toInt() and 0xFF)
        // Values below 16 give one digit and are padded, so 10 becomes 0a and every byte takes
        // exactly two characters.
        if (hex.length == 1) {
            stringBuilder.append('0')
        }
        stringBuilder.append(hex)
    }
    return stringBuilder.toString().run {
        if (upperCase) {
            toUpperCase(Locale.ROOT)
        } else {
            toLowerCase(Locale.ROOT)
        }
    }
}

fun <T : androidx.lifecycle.AndroidViewModel> Fragment.getActivityViewModel(name: Class<T>): T? {
    // A fragment not attached to an activity yields null; otherwise the activity's ViewModelStore
    // is used, so the fragment shares one instance with the activity and its other fragments.
    val activity: FragmentActivity = activity ?: return null
    return ViewModelProvider(
        activity.viewModelStore,
        AndroidViewModelFactory.getInstance(activity.application)
    ).get(name)
}

fun Long.formatTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    // The receiver is milliseconds since the epoch, formatted with a new formatter in the default
    // locale and time zone, so 0L gives 1970-01-01 00:00:00 in a UTC zone.
    return SimpleDateFormat(pattern).format(Date(this))
}


fun JSONObject.optFirstOf(vararg keys: String): Any? {
    // Keys are tried in order and the first present one wins; a key holding JSON null returns
    // JSONObject.NULL, which is not Kotlin null.
    for (key in keys) {
        val opt = opt(key)
        if (opt != null) {
            return opt
        }
    }
    return null
}

fun JSONObject.optPath(defaultValue: (() -> Any?)?, vararg keys: String): Any? {
    var opt: Any? = null
    if (keys.isNotEmpty()) {
        // Walks one level per key: for {"a":{"b":1}} keys a,b give 1, while a,b,c give null
        // because 1 is not a JSONObject. With no keys the result is null too.
        opt = this.opt(keys[0])
        for (index in 1 until keys.size) {
            opt = if (opt is JSONObject) opt.opt(keys[index]) else null
        }
    }
    // The default supplier runs only when the walk ends on null.
    return opt ?: defaultValue?.invoke()
}

fun JSONObject.optPathKeys(keys: Array<String>, defaultValue: (() -> Any?)?): Any? {
    return optPath(defaultValue, *keys)
}

fun JSONObject.optPathSplit(keys: String, separator: String = "/", defaultValue: (() -> Any?)? = null): Any? {
    // For "a/b" the keys are a and b; an empty string yields one empty key, not none.
    val keys = keys.split(separator).toTypedArray()
    return optPathKeys(keys, defaultValue)
}

fun Context.getLifecycleOwner(): LifecycleOwner? {
    // Only a FragmentActivity itself is returned; a wrapper context around an activity falls
    // through to null.
    return when {
        (this as Any) is Fragment -> (this as Any as Fragment).viewLifecycleOwner
        this is FragmentActivity -> this
        else -> null
    }
}

/**
 * Dp到Px转换（Float）
 */
val Float.dpToPx: Float
    get() {
        // Uses the system display metrics rather than a context's, so at density 2.0 a value of 8f
        // gives 16f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
    }

/**
 * Dp到Px转换
 */
val Int.dpToPxInt: Int
    get() {
        // The pixel value is truncated, not rounded: 3 at density 1.5 gives 4.5 and returns 4.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

/***
 * 是否是右到左布局
 */
val isRtl: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

/**
 * 按值的类型将Map中的条目写入Bundle，跳过excludeKeys中的key
 */
fun Bundle.putMapValues(kvs: Map<String, Any>, excludeKeys: List<String>? = null) {
    // A missing exclude list behaves as empty, so every entry is considered.
    val excludeKeys = excludeKeys ?: ArrayList<String>()
    val entrys = kvs.entries
    for (entry in entrys) {
        val key = entry.key
        val value: Any? = entry.value
        if (excludeKeys.contains(key)) continue
        // Branch order matters: String is matched before CharSequence, and arrays and lists before
        // the final Serializable case. An ArrayList is typed by its first element, so an empty
        // list or one of other element types is skipped, as is any value matching no branch.
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Short -> putShort(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is String -> putString(key, value)
            is CharSequence -> putCharSequence(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is ShortArray -> putShortArray(key, value)
            is CharArray -> putCharArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is Array<*> -> {
                // Only an exact component type of String, Parcelable or CharSequence is stored; an
                // Array<Bundle> has component type Bundle and is dropped, because the outer when
                // does not go on to Serializable.
                when (value.javaClass.componentType) {
                    String::class.java -> putStringArray(key, value as Array<String>)
                    Parcelable::class.java -> putParcelableArray(key, value as Array<Parcelable>)
                    CharSequence::class.java -> putCharSequenceArray(key, value as Array<CharSequence>)
                }
            }
            is ArrayList<*> -> when (value.getOrNull(0)) {
                is Int -> putIntegerArrayList(key, value as ArrayList<Int>)
                is String -> putStringArrayList(key, value as ArrayList<String>)
                is CharSequence -> putCharSequenceArrayList(key, value as ArrayList<CharSequence>)
                is Parcelable -> putParcelableArrayList(key, value as ArrayList<Parcelable>)
            }
            is Serializable -> putSerializable(key, value)
        }
    }
}

fun View.removeFromParent() {
    val parent = parent
    if (parent is ViewGroup) {
        parent.removeView(this)
    }
}

fun <T> runOrDefault(func: () -> T, defaultValue: T): T {
    // Both a thrown Throwable and a null result from func return defaultValue.
    val result = try {
        func()
    } catch (e: Throwable) {
        null
    }
    return result ?: defaultValue
}

fun Dialog.showImmersive() {
    val window = window
    // The window is made non-focusable before show() and focus is restored only after the
    // immersive flags are on the decor view, so the dialog never takes focus without them.
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    show()
    if (window != null) {
        val systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        val decorView = window.decorView
        decorView.systemUiVisibility = systemUiVisibility
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
}

fun String.md5(upperCase: Boolean = true): String? {
    return try {
        MessageDigest.getInstance("MD5")
            .run {
                // toByteArray encodes as UTF-8; the 16-byte digest becomes 32 hex characters,
                // upper case by default.
                update(this@md5.toByteArray())
                this.digest()
            }.toHex(upperCase)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
