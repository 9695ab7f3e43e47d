/*
 * Logs "tab_manage" analytics events that carry the given item and an action of "click" or "show".
 * The activity reports the screen show and the fragment reports the settings button.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import android.os.Bundle
import cn.norvavio.pdf.share.manager.Analytics

object TabManageTracker {
    @JvmStatic
    fun trackClick(item: String) {
        Analytics.logEvent("tab_manage", Bundle().apply {
            putString("item", item)
            putString("action", "click")
        })
    }

    @JvmStatic
    fun trackShow(item: String) {
        Analytics.logEvent("tab_manage", Bundle().apply {
            putString("item", item)
            putString("action", "show")
        })
    }
}
