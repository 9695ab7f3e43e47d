package cn.norvavio.business.nativead

/**
 * 广告场景事件: the listener of a scene's ad, the same five events as AdScene2.AdSceneListener.
 */
interface AdSceneEvents {

    interface AdSceneListener : AdScene2.AdSceneListener
}
