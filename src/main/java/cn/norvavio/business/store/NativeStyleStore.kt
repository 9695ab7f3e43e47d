package cn.norvavio.business.store

/**
 * 原生广告样式: a strategy's style name ("sn1", "snb2"...) as the key of the layout maps of AdState;
 * an empty name has no key, so the mode-wide layout is used.
 */
object NativeStyleStore {

    class NativeStyle(private val name: String?) {
        fun getKey(): String? = name?.trim()?.takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun getStyle(style: String?): NativeStyle = NativeStyle(style)
}
