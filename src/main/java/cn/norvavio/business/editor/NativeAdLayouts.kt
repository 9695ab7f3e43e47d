/*
 * Maps style keys to native ad layout resources: big-image styles under the sn keys and banner
 * styles under the snb keys.
 */
package cn.norvavio.business.editor

object NativeAdLayouts {

    /**
     * 统一的大自适应原生广告样式
     */
    var bigImgLayout = R.layout.ad_layout_base_native_bigimg
        private set

    /**
     * 统一的大按钮原生广告样式
     */
    var bannerLayout = R.layout.ad_layout_base_native_banner
        private set

    /**
     * The sn1 and snb1 entries copy the values bigImgLayout and bannerLayout have when the object
     * is first set up.
     */
    val bigImgLayoutMap = hashMapOf(
        "sn1" to bigImgLayout,
        "sn2" to R.layout.ad_layout_base_native_bigimg_2,
    )

    val bannerLayoutMap = hashMapOf(
        "snb1" to bannerLayout,
        "snb2" to R.layout.ad_layout_base_native_banner_2,
        "snb3" to R.layout.ad_layout_base_native_banner_bigaction,
    )

}
