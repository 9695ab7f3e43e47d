package cn.norvavio.business.ui

import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.ViewBinder

/**
 * Draws a static ad in the banner form: no main image.
 */
class NativeBannerRenderer(viewBinder: ViewBinder) : BaseNativeRenderer(viewBinder, false) {

    override fun supports(nativeAd: BaseNativeAd): Boolean = isStatic(nativeAd)
}
