package cn.norvavio.business.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.KS2SEventNative
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeImageHelper
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.StaticNativeViewHolder
import com.mopub.nativeads.ViewBinder
import java.util.WeakHashMap

/**
 * Draws a static native ad into the ViewBinder's layout: texts, images, and the click and close
 * of the ad. showMainImage is false for the banner forms.
 */
abstract class BaseNativeRenderer(
    protected val viewBinder: ViewBinder,
    private val showMainImage: Boolean
) : MoPubAdRenderer<StaticNativeAd> {

    private val viewHolders = WeakHashMap<View, StaticNativeViewHolder>()

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false)
    }

    override fun renderAdView(view: View, ad: StaticNativeAd) {
        val holder = viewHolders.getOrPut(view) { StaticNativeViewHolder.fromViewBinder(view, viewBinder) }
        holder.titleView?.text = ad.title
        holder.textView?.text = ad.text
        holder.callToActionView?.text = ad.callToAction
        holder.mainImageView?.visibility = if (showMainImage) View.VISIBLE else View.GONE
        if (showMainImage) {
            NativeImageHelper.loadImageView(ad.mainImageUrl, holder.mainImageView, null)
        }
        NativeImageHelper.loadImageView(ad.iconImageUrl, holder.iconImageView, null)
        val click = View.OnClickListener { ad.notifyAdClicked() }
        view.setOnClickListener(click)
        holder.callToActionView?.setOnClickListener(click)
        holder.closeView?.setOnClickListener { ad.notifyAdClosed() }
    }

    protected fun isStatic(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is StaticNativeAd && nativeAd !is KS2SEventNative.S2SNativeAd
    }

    override fun supports(customEventNative: CustomEventNative): Boolean {
        return customEventNative !is KS2SEventNative
    }
}
