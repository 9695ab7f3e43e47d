/*
 * Builds the buttons shown in the home screen's top bar, in an order set by remote config.
 * getTopItems reads a JSON list of button keys and a convert switch from CloudConfig, keeps only
 * known keys, and falls back to the default order when nothing usable remains. buildItems then
 * creates one item per supported key and returns them in the configured order. Each item's click
 * listener logs the button's 1-based position, read from a map that is filled only after all
 * listeners exist. The "tools" button exists only for experiment group "s1".
 */
package com.ixveno.pdf.editor.home

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.cloudcontrol.model.PDFEditorHomeTopModel
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.manager.MainPageLogger
import cn.norvavio.pdf.share.media.MediaUtils
import cn.norvavio.pdf.share.util.AccountPrivilege
import cn.norvavio.pdf.share.util.JsonUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.launcher.ARouter
import pdf.scanner.pro.R

object HomeTopBar {

    @JvmStatic
    fun getTopItems(): List<HomeTopItem> {
        // Default order, used both as the serialized default for the remote value and as the
        // fallback list.
        val curList = arrayListOf(
            "openfile", "annotate", "convert", "tools", "fillform", "sign", "scan", "edit"
        )
        // Allowed keys; any remote key not in this array is discarded by the filter below.
        val curSet = arrayOf(
            "openfile", "annotate", "convert", "tools", "fillform", "sign", "scan", "edit"
        )
        // The default is the JSON of curList, so when no remote value is set, parsing yields the
        // full default order.
        var configStr = CloudConfig.getInstance()
            .getFirebaseCloudControlValue("main_top_btn", JsonUtils.toJson(curList)) as String
        var convertSwitch =
            CloudConfig.getInstance().getFirebaseCloudControlValue("convert_switch", true) as Boolean
        // A null result skips filtering and ends up at the fallback below.
        var topList: List<String>? =
            JsonUtils.fromJson(configStr, MutableList::class.java, String::class.java) as List<String>?
        if (null != topList) {
            // Keeps known keys and drops "convert" when the switch is off, e.g.
            // ["scan","foo","convert"] with convertSwitch false becomes ["scan"].
            topList = topList!!.filter {
                it in curSet && (it != "convert" || convertSwitch)
            }
        }
        // Covers both a null parse and a list emptied by the filter, e.g. ["foo"] becomes the full
        // default list.
        if (topList.isNullOrEmpty()) {
            topList = curList
        }
        return buildItems(topList!!)
    }

    /**
     * The with receiver is the PDFEditorHomeTopModel config, which supplies scanText and scanIcon
     * for the scan item.
     */
    private fun buildItems(topList: List<String>): ArrayList<HomeTopItem> {
        with(
            CloudConfig.getInstance()
                .getConfig(PDFEditorHomeTopModel::class.java)
        ) {
            // Listeners capture this map but read it only at click time, so the loop at the end
            // has filled it by then.
            val clickIndexMap = HashMap<String, Int>()
            // One shadow drawable instance is set on every item.
            val d = MediaUtils.createDefaultShadowDrawable(
                8f, 8f, 20f, 20f, R.color.shadow_color
            )
            // Holds every item that can be shown; topList picks and orders from it.
            val dataMap = HashMap<String, HomeTopItem>()
            dataMap["openfile"] = HomeTopItemBuilder()
                .setIconRes(R.drawable.pdf_editor_index_toolbar_icon_open_file)
                .setIcon(d)
                .setLabel(ResourceUtils.getString(R.string.main_tab_open_file))
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        MainPageLogger.logMainTopButtonClick("openfile", clickIndexMap["openfile"])
                        ToolNewDocumentActivity.startToolDocument(
                            "open_file",
                            "main_openfile"
                        )
                    }
                })
                .build()
            dataMap["annotate"] = HomeTopItemBuilder()
                .setIconRes(R.drawable.pdf_editor_index_toolbar_icon_annotate)
                .setIcon(d)
                .setLabel(ResourceUtils.getString(R.string.main_tab_annotate))
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        ToolNewDocumentActivity.startToolDocument(
                            "Annotation",
                            "main_annotate"
                        )
                        MainPageLogger.logMainTopButtonClick("annotate", clickIndexMap["annotate"])
                    }
                })
                .build()
            dataMap["convert"] = HomeTopItemBuilder()
                .setIconRes(R.drawable.pdf_editor_index_toolbar_icon_convert)
                .setIcon(d)
                .setLabel(ResourceUtils.getString(R.string.main_tab_convert))
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        ToolNewDocumentActivity.startToolDocument("Convert", "main_convert")
                        MainPageLogger.logMainTopButtonClick("convert", clickIndexMap["convert"])
                    }
                })
                .build()
            dataMap["fillform"] = HomeTopItemBuilder()
                .setIconRes(R.drawable.pdf_editor_index_toolbar_icon_fill)
                .setIcon(d)
                .setLabel(ResourceUtils.getString(R.string.main_tab_fill_form))
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        ToolNewDocumentActivity.startToolDocument(
                            "Fill & Sign",
                            "main_fill"
                        )
                        MainPageLogger.logMainTopButtonClick("fillform", clickIndexMap["fillform"])
                    }
                })
                .build()
            dataMap["sign"] = HomeTopItemBuilder()
                .setIconRes(R.drawable.pdf_editor_index_toolbar_icon_sign)
                .setIcon(d)
                .setLabel(ResourceUtils.getString(R.string.main_tab_sign))
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        ToolNewDocumentActivity.startToolDocument("Sign", "main_sign")
                        MainPageLogger.logMainTopButtonClick("sign", clickIndexMap["sign"])
                    }
                })
                .build()
            // The scan label comes from remote scanText and falls back to the public_scan string
            // when it is null or empty; the icon URL comes from scanIcon.
            dataMap["scan"] = HomeTopItemBuilder()
                .setIconRes(R.drawable.pdf_editor_index_toolbar_icon_scan)
                .setIcon(d)
                .setLabel(
                    if (TextUtils.isEmpty(scanText)) ResourceUtils.getString(R.string.public_scan)
                    else scanText
                )
                .setIconUrl(scanIcon)
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        // Unlike the other buttons, scan routes to the picture chooser with
                        // scan_fragment 2 and a main_top referrer instead of
                        // ToolNewDocumentActivity.
                        ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                            .withInt("scan_fragment", 2).withString("pdf_refer", "main_top")
                            .withBoolean("_allow_ins_ad", true).navigation(AppContext.getContext())
                        MainPageLogger.logMainTopButtonClick("scan", clickIndexMap["scan"])
                    }
                })
                .build()
            dataMap["edit"] = HomeTopItemBuilder()
                .setIconRes(R.drawable.pdf_editor_index_toolbar_icon_edit)
                .setIcon(d)
                .setLabel(ResourceUtils.getString(R.string.main_tab_edit))
                .setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        ToolNewDocumentActivity.startToolDocument(
                            "PDF Reader Pro",
                            "main_edit"
                        )
                        MainPageLogger.logMainTopButtonClick("edit", clickIndexMap["edit"])
                    }
                })
                .build()
            // Outside group "s1" no "tools" entry is made, so a "tools" key in topList is skipped
            // when the list is assembled.
            if (getExperimentGroup() == "s1") {
                dataMap["tools"] = HomeTopItemBuilder()
                    .setIconRes(R.drawable.index_toolbar_icon_more)
                    .setIcon(d)
                    .setLabel(getToolsLabel())
                    .setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(view: View?) {
                            // Opens the tools screen with a bottom-enter animation; -1 is passed
                            // as the exit animation.
                            ARouter.getInstance().build("/main/ToolsMainBottomActivity")
                                .withTransition(R.anim.activity_bottom_enter, -1)
                                .navigation()
                            MainPageLogger.logMainTopButtonClick(
                                "tools", clickIndexMap["tools"]
                            )
                        }
                    })
                    .build()
            }
            // Incremented before storing, so the first key gets position 1.
            var index = 0
            return ArrayList<HomeTopItem>().apply {
                // The index counts every key in topList, including keys with no item. For example,
                // with ["tools","scan"] outside group "s1", scan is shown first but logged as
                // position 2.
                topList.forEach {
                    index++
                    val check = it
                    // If a key appears twice, its item is added twice and the map keeps the later
                    // position.
                    clickIndexMap[it] = index
                    val top = dataMap[check]
                    // Keys without a built item are dropped without error.
                    top?.let { t -> add(t) }
                }
            }
        }
    }


    /**
     * 首页顶部按钮的权限
     */
    enum class AccessLevel {
        /**
         * 免费
         */
        FREE,

        /**
         * 限免
         */
        LIMIT_FREE,

        /**
         * 付费
         */
        CHARGE
    }

    /**
     * Fluent builder where each setter returns this. No setter exists for type or enabled, so
     * built items always carry null and false for them.
     */
    class HomeTopItemBuilder {

        private var label: String? = null
        private var iconRes: Int = 0
        private var icon: Drawable? = null
        private var iconUrl: String? = null
        private var type: AccessLevel? = null
        private var onClickListener: View.OnClickListener? = null
        private var enabled: Boolean = false

        /**
         * Copies the builder's current field values into a new item, so the builder could be
         * reused for further builds.
         */
        fun build(): HomeTopItem {
            return HomeTopItem(label, iconRes, icon, iconUrl, type, onClickListener, enabled)
        }

        fun setIconRes(iconRes: Int): HomeTopItemBuilder {
            this.iconRes = iconRes
            return this
        }

        fun setIcon(d: Drawable?): HomeTopItemBuilder {
            this.icon = d
            return this
        }

        fun setIconUrl(url: String?): HomeTopItemBuilder {
            this.iconUrl = url
            return this
        }

        fun setLabel(label: String?): HomeTopItemBuilder {
            this.label = label
            return this
        }

        fun setOnClickListener(onClickListener: View.OnClickListener?): HomeTopItemBuilder {
            this.onClickListener = onClickListener
            return this
        }
    }

    /**
     * Immutable holder read by the top bar's UI. iconRes and icon are both set, and iconUrl is set
     * only for scan.
     */
    class HomeTopItem(
        val label: String?,
        val iconRes: Int,
        val icon: Drawable?,
        val iconUrl: String?,
        val type: AccessLevel?,
        val onClickListener: View.OnClickListener?,
        val enabled: Boolean
    )

    /**
     * Shows the tools string when the account's tools tab group is exactly "tools", and the more
     * string for any other value.
     */
    @JvmStatic
    fun getToolsLabel(): String {
        return if (AccountPrivilege.getToolsTabGroup() == "tools") {
            ResourceUtils.getString(R.string.main_tab_tools);
        } else {
            ResourceUtils.getString(R.string.main_tab_more)
        }
    }

    /**
     * Returns the home top group from AccountPrivilege; buildItems compares it with "s1" to decide
     * whether the tools button exists.
     */
    @JvmStatic
    fun getExperimentGroup(): String {
        return AccountPrivilege.getHomeTopGroup()
    }
}
