package cn.norvavio.business.ad

import com.mopub.nativeads.NativeAd

/**
 * Events of a NativeAdProvider's ad.
 */
interface AdProviderListener {

    fun onAdLoaded(ad: NativeAd?)

    fun onAdFailed(msg: String?)

    fun onAdShown(ad: NativeAd?)

    fun onAdClicked(ad: NativeAd?)

    fun onAdClosed(ad: NativeAd?)

    fun onAdDismissed(ad: NativeAd?)
}
