/*
 * Hosts the tab-management screen. ARouter injection fills its two string fields, then initViews
 * builds the fragment routed at "/fragment/editor/tab" with the same two values, puts it into
 * fl_content and logs a show event.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixveno.pdf.editor.binding.FrameBaseBinding
import pdf.scanner.pro.R

@Route(path = "/activity/editor/tab")
class EditorTabActivity : BaseActivity() {
    private lateinit var binding: FrameBaseBinding

    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null

    override fun initViews() {
        loadFragment()
        TabManageTracker.trackShow("tab_manage_page")
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_editor_tab_layout)
    }

    private fun loadFragment() {
        // navigation() returns an untyped result, and the safe cast leaves the container empty
        // when the route does not yield a Fragment.
        val fragment: Fragment? = ARouter.getInstance().build("/fragment/editor/tab")
            .withString("pdf_refer", refer)
            .withString("pdf_refer_detail", referDetail)
            .navigation() as? Fragment
        fragment?.let { replaceFragment(R.id.fl_content, it) }
    }
}
