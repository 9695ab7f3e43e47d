package cn.norvavio.business.arouter.service

import cn.norvavio.business.nativead.AdScene
import cn.norvavio.pdf.share.arouter.service.BaseIProvider

/**
 * Description: 广告场景,插屏
 */
interface IAdSceneInterstitial : BaseIProvider {
    /**
     * 页面退出
     */
    fun getPageExitScene(): AdScene

    /**
     * 扫描退出
     */
    fun getScanExitScene(): AdScene
}
