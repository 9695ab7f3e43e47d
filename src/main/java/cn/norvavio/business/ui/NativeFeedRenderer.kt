package cn.norvavio.business.ui

import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.ViewBinder

/**
 * Draws a static ad in the list's feed form, with its main image.
 */
class NativeFeedRenderer(viewBinder: ViewBinder) : BaseNativeRenderer(viewBinder, true) {

    override fun supports(nativeAd: BaseNativeAd): Boolean = isStatic(nativeAd)
}
