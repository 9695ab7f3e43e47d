package cn.norvavio.business.core

/**
 * Names of the request types of BidResultParser, as reported in "ad_type".
 */
object AdTypeMapper {

    @JvmStatic
    fun getAdTypeName(type: Int): String = when (type) {
        1 -> "interstitial"
        2 -> "native"
        3 -> "native_banner"
        4 -> "splash"
        else -> "unknown"
    }
}
