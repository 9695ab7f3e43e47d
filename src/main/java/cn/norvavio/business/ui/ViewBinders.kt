package cn.norvavio.business.ui

import cn.norvavio.business.editor.R
import com.mopub.nativeads.ViewBinder

/**
 * The ids that every native ad layout (ad_layout_base_native_*) gives its parts.
 */
fun ViewBinder.Builder.setDefaultIds(): ViewBinder.Builder {
    return titleId(R.id.ad_title)
        .textId(R.id.ad_text)
        .callToActionId(R.id.ad_cta)
        .mainImageId(R.id.ad_main_image)
        .iconImageId(R.id.ad_icon)
        .mediaLayoutId(R.id.ad_media)
        .splashPageId(R.id.ad_splash_page)
        .bottomLayoutId(R.id.ad_bottom_layout)
        .closeId(R.id.ad_close)
}
