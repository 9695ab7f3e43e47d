package cn.norvavio.business.ui

import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder

/**
 * Draws a static ad that has no main image (texts and icon).
 */
class DefaultNativeRenderer(viewBinder: ViewBinder) : BaseNativeRenderer(viewBinder, false) {

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return isStatic(nativeAd) && (nativeAd as StaticNativeAd).mainImageUrl.isNullOrEmpty()
    }
}
