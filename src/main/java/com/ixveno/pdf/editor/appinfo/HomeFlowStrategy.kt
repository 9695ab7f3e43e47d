/*
 * Wraps the home-feed native ad scene with a config that holds three feed-placement values, loaded
 * through AdStrategyManager and cached with setStrategy. The accessors all read through
 * getStrategy. isPdfCountValid checks the document list size before the base canShowAd check and
 * reports a list that is too short as an error.
 */
package com.ixveno.pdf.editor.appinfo

import cn.norvavio.business.SceneAdReporter
import cn.norvavio.business.nativead.NativeAdScene
import cn.norvavio.business.strategy.AdStrategyManager

import org.json.JSONObject

class HomeFlowStrategy : NativeAdScene("scene_home_flow", "108106", "scene_home_flow") {

    class HomeFlowConfig : NativeAdConfig() {
        var moreRowSwitch = true
            private set
        var firstPos = 2
            private set
        var rowOffset = 6
            private set

        /**
         * Missing keys keep the current value, so an empty JSON object leaves the defaults true, 2
         * and 6.
         */
        override fun parse(jsonObject: JSONObject) {
            super.parse(jsonObject)
            jsonObject.apply {
                moreRowSwitch = optBoolean("moreRowSwitch", moreRowSwitch)
                firstPos = optInt("firstPos", firstPos)
                rowOffset = optInt("rowOffset", rowOffset)
            }
        }
    }

    override fun fetchStrategy(): HomeFlowConfig {
        // The loaded config is cached only when loading returns non-null; otherwise a fresh
        // default is returned without being cached.
        var adStrategy = cachedStrategy
          ?: AdStrategyManager.loadStrategy(strategyId, HomeFlowConfig::class.java)?.apply {
              setStrategy(this)
          }
        return if (adStrategy is HomeFlowConfig) adStrategy
        else HomeFlowConfig()
    }

    override fun getStrategy(): HomeFlowConfig {
        // Reads the config stored by the base class, not the override below, and the cast fails if
        // that stored config is not a HomeFlowConfig.
        return super.nativeConfig as HomeFlowConfig
    }

    override val nativeConfig: NativeAdConfig
        get() = getStrategy()

    fun getRowOffset(): Int {
        return getStrategy().rowOffset
    }

    fun getFirstPos(): Int {
        return getStrategy().firstPos
    }

    fun hasMoreRowSwitch(): Boolean {
        return getStrategy().moreRowSwitch
    }

    fun isPdfCountValid(pdfDocList: List<*>?): Boolean {
        // A null list counts as zero. With the default firstPos of 2 the list needs at least one
        // entry, so an empty list reports an error and returns false.
        if ((pdfDocList?.size ?: 0) < getStrategy().firstPos - 1) {
            SceneAdReporter.reportAdResult(
                sceneName,
                placeId,
                "error",
                "pdf count " + " is too small",
                null
            )
            return false
        }
        if (!canShowAd()) {
            return false
        }
        return true
    }

    override fun checkAdAvailable(): Pair<Boolean, String?> {
        return super.checkAdAvailable()
    }

    fun reportError(error: String) {
        SceneAdReporter.reportAdResult(sceneName, placeId, "error", error, null)
    }

}
