/*
 * Provides the interstitial ad scenes through a routed service. Each getter builds a new AdScene
 * with fixed values, one for page exit and one for scan exit.
 */
package cn.norvavio.business.editor

import android.content.Context
import cn.norvavio.business.arouter.service.IAdSceneInterstitial
import cn.norvavio.business.nativead.AdScene
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Description: 广告场景,插屏
 */
@Route(path = "/ad/global/scene/interstitial")
class AdSceneInterstitialProviderImpl : IAdSceneInterstitial {

    /**
     * The provider keeps no state, so there is nothing to set up.
     */
    override fun init(context: Context?) {
    }

    override fun getPageExitScene(): AdScene {
        return AdScene("scene_page_exit", "108107", "scene_page_exit")
    }

    override fun getScanExitScene(): AdScene {
        return AdScene("scene_scan_exit", "108108", "scene_scan_exit")
    }

}
