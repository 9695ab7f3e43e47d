/*
 * Shows the account management list in three adapter sections: a fixed title row (101), one row
 * per stored account (102), and a single add or sign-in row (103). The account and add sections
 * are rebuilt from AccountCloudHelper during setup, after a successful login result, and when the
 * adapter reports empty state 103. An edit toggle flips a numeric mode shared with the adapter and
 * updates the toolbar button, whose visibility follows whether any account exists. Login starts
 * through a LoginViewModel, whose result and error LiveData drive list refreshes, and pending
 * login work is cancelled on stop.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.getActivityViewModel
import cn.norvavio.pdf.login.model.result.LoginException
import cn.norvavio.pdf.login.view.model.LoginViewModel
import cn.norvavio.pdf.share.common.account.AccountManager
import cn.norvavio.pdf.share.base.fragment.BaseBindingFragment
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.binding.ToolbarListBinding
import com.ixveno.pdf.editor.ui.main.fragment.account.cloudlist.AccountActionListener
import com.ixveno.pdf.editor.ui.main.fragment.account.cloudlist.AccountListAdapter
import com.ixveno.pdf.editor.ui.main.fragment.tab.TabManageTracker
import pdf.scanner.pro.R

/**
 * 账号管理设置页面
 */
@Route(path = "/account/fragment/editor/tab")
class TabAccountFragment : BaseBindingFragment<ToolbarListBinding>(), AccountActionListener {

    // 1006 为普通模式，与 7 异或后为编辑模式（1001）
    private var editMode = 1006
    /**
     * Created in setupViews, so it is still null for any observer that fires before the view
     * exists.
     */
    private var adapter: AccountListAdapter? = null
    /**
     * Set in onCreate; every use is null-checked, so a null view model turns login actions into
     * no-ops.
     */
    private var loginViewModel: LoginViewModel? = null

    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null

    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_account_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Without a context or binding, no adapter is created, and later reloads return early.
        val context = context ?: return
        val binding = binding ?: return

        // 设置RecyclerView
        binding.recyclerSelectContent.layoutManager = LinearLayoutManager(context)

        // 初始化适配器，注册标题(101)、账号(102)、添加账号(103)三个分区
        adapter = AccountListAdapter(context).apply {
            setActionListener(this@TabAccountFragment)
            registerItemTypes(101)
            registerItemTypes(102)
            registerItemTypes(103)
        }

        val dataItems = ArrayList<ListItem>()
        dataItems.add(
            AccountTitleItem(
                1, ResourceUtils.getString(R.string.public_documents_google_drive_title), R.drawable.google_drive_icon
            )
        )
        // Section 101 is filled once here, and no other method in this class clears it.
        adapter?.replaceSection(101, dataItems)

        // 初始化账号列表数据
        reloadAccounts()

        // 观察空状态变化
        adapter?.getEmptyState()?.observe(viewLifecycleOwner) { state ->
            if (state == null) return@observe
            // State 103 switches the edit mode and rebuilds the lists; any other value is ignored.
            if (state == 103) {
                toggleEditMode()
                reloadAccounts()
            }
        }

        // 设置适配器
        binding.recyclerSelectContent.adapter = adapter

        // 设置返回按钮
        binding.toolbar.setOnLeftButtonClickListener { v: View -> onBackClicked(v) }

        // 设置编辑按钮
        binding.toolbar.setOnRightButtonTextClickListener { v: View -> onEditClicked(v) }
        // The initial label matches normal mode 1006; reloadAccounts above has already set the
        // button's visibility.
        binding.toolbar.setRightButtonText(ResourceUtils.getString(R.string.account_edit))
    }

    private fun onBackClicked(v: View) {
        activity?.finish()
    }

    private fun toggleEditMode() {
        // 切换编辑模式状态，在1006/1001之间切换
        editMode = editMode xor 7

        // The adapter receives the raw mode value, so it must recognise both 1006 and 1001.
        adapter?.setMode(editMode)

        // 设置按钮文本
        val rightText: String
        // XOR with 7 is its own inverse, so repeated toggles strictly alternate between the two
        // values. The click is tracked only when entering edit mode.
        if (editMode == 1006) {
            rightText = ResourceUtils.getString(R.string.account_edit)
        } else {
            TabManageTracker.trackClick("tab_manage_setting_edit_btn")
            rightText = ResourceUtils.getString(R.string.account_done)
        }

        binding.toolbar.setRightButtonText(rightText)
        // 设置编辑按钮可见性
        setEditButtonVisible(hasAccounts())
    }

    private fun onEditClicked(v: View) {
        toggleEditMode()
    }

    /**
     * 同步列表数据
     */
    private fun reloadAccounts() {
        // Needs the adapter from setupViews; before that exists, this method does nothing.
        val adapter = adapter ?: return
        val accounts = AccountCloudHelper.getAccounts()
        // A null list and an empty list are treated alike.
        val hasAccountsValue = !(accounts == null || accounts.isEmpty())
        if (hasAccountsValue) {
            // Clearing before replacing keeps rows of removed accounts from lingering. When there
            // are no accounts, section 102 is not touched here.
            adapter.clearSection(102)
            val dataItems = ArrayList<ListItem>(accounts!!.size)
            for (accountInfoBean in accounts) {
                val account = accountInfoBean.account
                val cloudJson = accountInfoBean.cloudJson
                // Every account row uses id 1, so all of them report type 102 and share the Google
                // Drive icon.
                dataItems.add(
                    AccountItem(
                        1, account, R.drawable.google_drive_icon, cloudJson
                    )
                )
            }
            adapter.replaceSection(102, dataItems)
        }
        setEditButtonVisible(hasAccountsValue)

        // The add row is always rebuilt, so its text follows the current login state.
        adapter.clearSection(103)
        val dataItems = ArrayList<ListItem>()
        dataItems.add(AccountAddItem(1, getAddItemText(), getAddItemIcon()))
        adapter.replaceSection(103, dataItems)
    }

    /**
     * 判断是否有账号
     */
    private fun hasAccounts(): Boolean {
        // Queries AccountCloudHelper again instead of reading the adapter, so the answer reflects
        // the stored accounts at call time.
        val accounts = AccountCloudHelper.getAccounts()
        return !(accounts == null || accounts.isEmpty())
    }

    /**
     * 设置编辑按钮可见性
     */
    private fun setEditButtonVisible(visible: Boolean) {
        binding.toolbar.rightTextView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onActionSelected(item: AccountAddItem) {
        val activity = activity ?: return
        // Only the add row with id 1 starts login, and never once the activity is destroyed.
        if (!activity.isDestroyed && item.id == 1) {
            // The tracked event distinguishes a first sign-in from switching accounts; both start
            // the same login flow.
            if (!AccountManager.getInstance().isLoggedIn) {
                TabManageTracker.trackClick("tab_manage_setting_login_btn")
            } else {
                TabManageTracker.trackClick("tab_manage_setting_switch_btn")
            }

            loginViewModel?.startLogin(activity)
        }
    }

    private fun getAddItemText(): String {
        // Logged-in users see the add-account text; everyone else sees the sign-in text.
        return if (AccountManager.getInstance().isLoggedIn) {
            ResourceUtils.getString(R.string.tab_add_account)
        } else {
            ResourceUtils.getString(R.string.public_account_sign)
        }
    }

    private fun getAddItemIcon(): Int {
        return R.drawable.account_icon_account_black
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes the view model claims are handled, since TabAccountActivity forwards
        // every result here.
        if (loginViewModel != null && loginViewModel!!.isLoginRequest(requestCode)) {
            loginViewModel!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers use the fragment as lifecycle owner and are registered before the view
        // exists, so they can fire while the adapter is still null.
        loginViewModel = getActivityViewModel(LoginViewModel::class.java)
        if (loginViewModel != null) {
            loginViewModel!!.loginResult.observe(this) { stringStringPair: Pair<String?, String?>? ->
                if (stringStringPair == null) return@observe
                // Only a first value of "ok" triggers a reload; other results are ignored.
                if (stringStringPair.first == "ok") {
                    reloadAccounts()
                }
            }

            loginViewModel!!.loginError.observe(this) { loginException: LoginException? ->
                if (loginException == null) return@observe
                // Error code 1 produces no toast; any other code shows its message.
                if (loginException.code != 1) {
                    ToastUtils.showToast(AppContext.getContext(), loginException.message)
                }
                // After an error with no signed-in user, the account rows are removed and the add
                // row is rebuilt, now showing the sign-in text.
                if (!AccountManager.getInstance().isLoggedIn) {
                    if (adapter != null) {
                        adapter!!.clearSection(102)
                        adapter!!.clearSection(103)
                        val dataItems = ArrayList<ListItem>()
                        dataItems.add(
                            AccountAddItem(
                                1, getAddItemText(), getAddItemIcon()
                            )
                        )
                        adapter!!.replaceSection(103, dataItems)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        if (loginViewModel != null) {
            // Cancels any pending login work each time the fragment stops.
            loginViewModel!!.cancelPending()
        }
    }

    companion object
}
