/*
 * Hosts the account management fragment. After the layout is set, it resolves the fragment through
 * ARouter, passes its own pdf_refer and pdf_refer_detail values as arguments, and places the
 * fragment in the content container. It also forwards every activity result to all attached
 * fragments, so the fragment's onActivityResult sees results delivered to this activity.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixveno.pdf.editor.binding.FrameLayoutBinding
import com.ixveno.pdf.editor.ui.main.fragment.tab.TabManageTracker
import pdf.scanner.pro.R

/**
 * 账号管理设置页面
 */
@Route(path = "/account/activity/editor/tab")
class TabAccountActivity : BaseActivity() {

    private var binding: FrameLayoutBinding? = null

    /**
     * Filled from intent extras by the ARouter syringe class; it stays null when the extra is
     * absent.
     */
    @Autowired(name = "pdf_refer")
    @JvmField
    var refer: String? = null

    @Autowired(name = "pdf_refer_detail")
    @JvmField
    var referDetail: String? = null

    override fun initData() {
        navigateToAccountFragment()
        // Tracking runs after the fragment is requested, whether or not navigation produced a
        // fragment.
        TabManageTracker.trackShow("tab_manage_setting_page")
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView<FrameLayoutBinding>(this, R.layout.activity_editor_tab_account_layout)
    }

    /**
     * 跳转到账号管理Fragment
     */
    private fun navigateToAccountFragment() {
        // The route returns an untyped object; the fragment receives both refer values as string
        // arguments.
        val base = ARouter.getInstance().build("/account/fragment/editor/tab").withString("pdf_refer", refer).withString("pdf_refer_detail", referDetail)
            .navigation()
        // If the route yields no Fragment, the container is left empty.
        val fragment = base as? Fragment
        if (fragment != null) {
            replaceFragment(R.id.fl_content, fragment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 确保Fragment也能收到结果
        val fragments = supportFragmentManager.fragments
        if (!fragments.isEmpty()) {
            // Every fragment gets the same request code, so each one must check whether it issued
            // the request, as TabAccountFragment does with isLoginRequest.
            for (fragment in fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
