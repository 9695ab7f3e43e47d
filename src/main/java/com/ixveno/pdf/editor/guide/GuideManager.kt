/*
 * Holds the function-guide banners and serves them in the order and button colors set by the
 * launch_guide cloud value. The first getter call while no config is held loads it. Keys in
 * funcOrder pick banners from a fixed table, and unknown keys are dropped. If nothing in the list
 * matches, the default order is used. Each color getter parses its string and returns null when
 * the string is missing or not a valid color.
 */
package com.ixveno.pdf.editor.guide

import android.graphics.Color
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.util.JsonUtils
import pdf.scanner.pro.R

object GuideManager {
    /**
     * Fixed table from order key to banner resources, filled once when the object is first used.
     */
    private val guides = hashMapOf<String, BannerBean>()
    private var config: GuideConfig? = null

    init {
        guides["edit_210110"] = BannerBean(R.drawable.function_guide_edit, R.string.guide_func_editor_title, R.string.guide_func_editor_desp, R.drawable.pdf_editor_index_toolbar_icon_edit)
        guides["annotate_210110"] = BannerBean(R.drawable.function_guide_annotate, R.string.guide_func_annotate_title, R.string.guide_func_annotate_desp, R.drawable.pdf_editor_index_toolbar_icon_annotate)
        guides["convert_210110"] = BannerBean(R.drawable.function_guide_convert, R.string.guide_func_convert_title, R.string.guide_func_convert_desp, R.drawable.pdf_editor_index_toolbar_icon_convert)
        guides["fill_210110"] = BannerBean(R.drawable.function_guide_fill_sign, R.string.guide_func_fill_title, R.string.guide_func_fill_desp, R.drawable.pdf_editor_index_toolbar_icon_fill)
        guides["scan_210110"] = BannerBean(R.drawable.function_guide_scan, R.string.guide_func_scan_title, R.string.guide_func_scan_desp, R.drawable.pdf_editor_index_toolbar_icon_scan)

    }

    /**
     * Splits on commas with no trimming, so "edit_210110, fill_210110" yields only the edit
     * banner, since " fill_210110" matches no key.
     */
    private fun parseGuides(order: String): MutableList<BannerBean> {
        val result = mutableListOf<BannerBean>()
        order.split(",").forEach {
            (try { guides[it] } catch (e: Throwable) { null })?.let { bean ->
                result.add(bean)
            }
        }
        return result
    }

    val orderedGuides: MutableList<BannerBean>
        get() {
            // A null config after loading is tried again on the next read, so while the cloud
            // value stays empty or unparsable, each access queries cloud config again.
            if (config == null) {
                loadConfig()
            }
            val order = config?.funcOrder ?: GuideConfig.DEFAULT_ORDER;
            val result = parseGuides(order)
            // For example "scan_x,foo" matches nothing and falls back to the edit, convert and
            // fill banners.
            if (result.isEmpty()) {
                return parseGuides(GuideConfig.DEFAULT_ORDER)
            }
            return result
        }

    val btnColor: Int?
        get() {
            if (config == null) {
                loadConfig()
            }
            return try {
                // A null or malformed string makes parseColor throw; the catch turns that into
                // null, so callers keep their own color.
                Color.parseColor(config?.btnColor);
            } catch (t: Throwable) {
                null
            }
        }

    val btnColorStarColor: Int?
        get() {
            if (config == null) {
                loadConfig()
            }
            // Same loading and null fallback as btnColor, applied to the gradient start color.
            return try {
                Color.parseColor(config?.btnColorStarColor);
            } catch (t: Throwable) {
                null
            }
        }


    val btnColorEndColor: Int?
        get() {
            if (config == null) {
                loadConfig()
            }
            // Same loading and null fallback as btnColor, applied to the gradient end color.
            return try {
                Color.parseColor(config?.btnColorEndColor);
            } catch (t: Throwable) {
                null
            }
        }

    fun loadConfig() {
        val config = CloudConfig.getInstance().getFirebaseCloudControlValue("launch_guide", "") as String;
        // Cleared first, so an empty value or a failed parse leaves no config behind from an
        // earlier load.
        this.config = null
        if (!config.isEmpty()) {
            try {
                this.config = JsonUtils.fromJson(config, GuideConfig::class.java) as GuideConfig;
            } catch (e: Throwable) {
            }

        }
    }

    /**
     * Resource ids for one banner: image, title, description and toolbar icon.
     */
    data class BannerBean(
            val drawable: Int,
            val title: Int,
            val description: Int,
            val logo: Int)

}
