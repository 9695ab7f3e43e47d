/*
 * Shows the Google Drive tab as a list whose content is pulled by a HomeViewModel through
 * getCloudItems and pushed back through onDataLoaded. The adapter holds three item groups: the
 * empty-state item's type, 99 for file rows and 11 for the single loading row, and each refresh
 * swaps one set for another. Login and logout broadcasts, the login banner button and onResume all
 * ask for a reload by setting refreshEntry on the binding's view model. Results from the per-file
 * action screen (request code 100) edit rows in place and set skipNextRefresh so that the next
 * reload result is dropped rather than overwriting the edit.
 */
package com.ixveno.pdf.editor.ui.main.googledrive

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.getActivityViewModel
import cn.norvavio.pdf.cloud.model.CloudItem
import cn.norvavio.pdf.cloud.viewmodel.CloudViewModel
import cn.norvavio.pdf.document.convert.helper.FileHelperBase
import cn.norvavio.pdf.document.databinding.FragmentHomeBinding
import cn.norvavio.pdf.document.databinding.LoadingBinding
import cn.norvavio.pdf.document.databinding.LoginBannerBinding
import cn.norvavio.pdf.document.databinding.ItemDocumentAdBinding
import cn.norvavio.pdf.document.entites.CloudDriveFile
import cn.norvavio.pdf.document.entites.RefreshEntry
import cn.norvavio.pdf.document.entites.FileEntity
import cn.norvavio.pdf.document.item.BaseItem
import cn.norvavio.pdf.document.list.adapter.ItemAdapter
import cn.norvavio.pdf.document.list.base.BaseItemAdapter
import cn.norvavio.pdf.document.filelist.item.EmptyItem
import cn.norvavio.pdf.document.list.item.LoadingItem
import cn.norvavio.pdf.document.entites.LocalFileEntry
import cn.norvavio.pdf.document.list.item.local.LocalFolderItem
import cn.norvavio.pdf.document.list.viewmodel.HomeViewModel
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentTracker
import cn.norvavio.pdf.login.model.result.LoginException
import cn.norvavio.pdf.login.view.model.LoginViewModel
import cn.norvavio.pdf.share.common.account.AccountManager
import cn.norvavio.pdf.share.database.AsyncDbTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.util.BroadcastHelper
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ShareHelper
import cn.norvavio.pdf.share.util.ToastUtils
import com.ixveno.pdf.editor.ui.main.fragment.tab.TabManageTracker
import com.ixveno.pdf.editor.ui.main.tabs.BasePageListFragment
import com.wps.pdf.database.LabelFileItemDao
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import pdf.scanner.pro.R

/**
 * Tab page at position 4; it is both the list view model's data callback and the listener for the
 * two Google login broadcasts registered in onCreate.
 */
class GoogleDriveFragment : BasePageListFragment<FragmentHomeBinding>(), HomeViewModel.DataCallback,
    BroadcastHelper.BroadcastListener {


    /**
     * Set in onCreate and null before that, so every use goes through a safe call; its onDestroy
     * is called from this fragment's onDestroy.
     */
    private var cloudViewModel: CloudViewModel? = null
    private var loginHelper: LoginViewModel? = null
    /**
     * Handle returned by BroadcastHelper.register and passed back to unregister in onDestroy; null
     * when there was no context in onCreate.
     */
    private var loginReceiver: BroadcastReceiver? = null

    /**
     * A single instance reused for the empty state; its type() keys its own adapter group, kept
     * apart from the file rows (99) and the loading row (11).
     */
    private val emptyItem: EmptyItem = EmptyItem().apply {
        layoutResId = R.layout.item_google_drive_empty_layout
        setType(4)
    }

    private var adapter: BaseItemAdapter? = null

    
    /**
     * The loading bar's current animator, kept so it can be cancelled when data arrives or the
     * fragment is destroyed.
     */
    private var progressAnimator: Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cloudViewModel = getActivityViewModel(CloudViewModel::class.java)

        loginHelper = getActivityViewModel(LoginViewModel::class.java)
        // Both actions go to onReceive, which tells login from logout by the intent action.
        loginReceiver = getContext()?.let {
            BroadcastHelper.register(it, arrayOf("broadcast_action_google_login", "broadcast_action_google_login_out"), this)
        }

        loginHelper?.let {
            // Observed with the fragment as lifecycle owner, so error delivery stops when the
            // fragment is destroyed.
            it.loginError.observe(this, LoginStateObserver())
        }
    }

    /**
     * Turns login errors into toasts through the application context, so the observer keeps no
     * reference to the fragment.
     */
    private class LoginStateObserver : Observer<LoginException> {
        override fun onChanged(loginError: LoginException) {
            // Guards against a null value reaching the observer despite the non-null parameter
            // type.
            loginError ?: return
            
            // Errors with code 1 produce no toast; every other code shows the exception's message.
            if (loginError.code != 1) {
                ToastUtils.showToast(AppContext.getContext2(), loginError.message)
            }
        }
    }

    
    private fun cancelProgressAnimator() {
        progressAnimator?.cancel()
        // Dropping the reference makes a second call a no-op and lets the finished animator be
        // released.
        progressAnimator = null
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelProgressAnimator()
        cloudViewModel?.onDestroy()
        BroadcastHelper.unregister(getContext(), loginReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Each resume requests a fresh reload; binding!! assumes the view still exists when the
        // fragment resumes.
        binding!!.viewModel?.refreshEntry?.set(RefreshEntry(true, 0))
    }

    override fun onStop() {
        super.onStop()
        // Pending login work is cancelled whenever the fragment stops, not only when it is
        // destroyed.
        loginHelper?.cancelPending()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an activity, setup is skipped and adapter stays null, so every list helper below
        // returns early.
        activity ?: return
        val mainActivity = requireActivity()
        adapter = GoogleDriveAdapter(mainActivity).apply {
            config.homeKey = "main_home"
            config.pageKey = "main_page"
            registerType(emptyItem.type())
            registerType(99)
            registerType(11)
        }

        binding?.recyclerView?.adapter = adapter
        // The last argument is the list's top margin, or -1 without a context; only a
        // HomeViewModel gets this fragment as its data callback, and that callback is how
        // getCloudItems and onDataLoaded are reached.
        ItemAdapter.createViewModel(
            requireActivity().application,
            binding,
            adapter,
            context?.resources?.getDimensionPixelSize(R.dimen.main_list_first_margin_top) ?: -1
        )?.let { viewModel ->
            (viewModel as? HomeViewModel)?.let { homeViewModel ->
                homeViewModel.setDataCallback(this)
            }
        }

        // When already logged in, download states are reset and the cloud model refreshed before
        // the first list load requested below.
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountCloudHelper.resetCloudDownloadStatus()
            cloudViewModel?.refresh(1)
        }

        binding?.viewModel?.refreshEntry?.set(RefreshEntry(true, 0))
    }

    /**
     * Edit mode comes from the list view model and falls back to the base class when there is no
     * binding or view model.
     */
    override fun isEditMode(): Boolean = binding?.viewModel?.editMode ?: super.isEditMode()

    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        intent.action?.let {
            when (it) {
                "broadcast_action_google_login" -> {
                    // The login broadcast triggers a cloud refresh only if the account manager
                    // already reports a login.
                    if (AccountManager.getInstance().isLoggedIn()) {
                        refreshCloudFiles()
                    }
                }

                "broadcast_action_google_login_out" -> {
                    // Logout only requests a reload; while logged out getCloudItems returns an
                    // empty list.
                    binding?.viewModel?.refreshEntry?.set(RefreshEntry(true, 0))
                }

                else -> {
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getTitleResId(): Int = R.string.public_documents_google_drive_title

    override fun getTabPosition(): Int = 4

    /**
     * Entry point for the login banner button: starts login through the activity when logged out,
     * otherwise reloads cloud files.
     */
    private fun showLoginOrRefresh() {
        val activity = activity ?: return
        if (!AccountManager.getInstance().isLoggedIn()) {
            
            loginHelper?.startLogin(activity)
        } else {
            refreshCloudFiles()
        }
    }

    /**
     * Order: refresh the cloud model, reset stored download states, then show the loading row and
     * request the list reload.
     */
    private fun refreshCloudFiles() {
        cloudViewModel?.refresh(1)
        AccountCloudHelper.resetCloudDownloadStatus()
        refreshList()
    }

    /**
     * Replaces the empty-state and file groups with one loading row, whose binding starts the
     * progress animation. Swipe refresh stays disabled until onDataLoaded turns it back on.
     */
    private fun refreshList() {
        adapter ?: return
        adapter!!.removeItemsByType(emptyItem.type())
        adapter!!.removeItemsByType(99)
        val list: MutableList<BaseItem> = ArrayList()
        list.add(LoadingItem())

        adapter!!.setItems(11, list.toList())

        binding?.swipeRefresh?.isEnabled = false
        binding?.viewModel?.refreshEntry?.set(RefreshEntry(true, 0))
    }

    /**
     * Logged out, an empty list is returned without touching the cloud model.
     */
    override fun getCloudItems(): MutableList<BaseItem> {
        val emptyList = ArrayList<BaseItem>()
        return if (AccountManager.getInstance().isLoggedIn()) loadCloudItems() else emptyList
    }

    /**
     * Synchronous wrapper around the callback-based cloud load: the calling thread is blocked
     * until a callback clears waiting, so it must not be the thread those callbacks run on, or the
     * loop never ends.
     */
    private fun loadCloudItems(): MutableList<BaseItem> {
        val list = ArrayList<BaseItem>()
        // Atomic so that the write made on the callback's thread is seen by the polling loop.
        val waiting = AtomicBoolean(true)

        cloudViewModel?.loadCloudItems(object : CloudViewModel.Callback {
            override fun onLoaded(cloudFileItems: List<CloudItem>?) {
                // A null or empty result ends the wait at once with an empty list and skips the
                // database query.
                if (cloudFileItems == null || cloudFileItems.isEmpty()) {
                    waiting.set(false)
                    return
                }
                // Loads every stored label row that has a cloud file id; these rows supply
                // favorite and download state for the cloud items.
                PropertyStore.getInstance().runTask(object : AsyncDbTask<List<LabelFileItem>?>(true) {
                    override fun runForResult(store: PropertyStore?): List<LabelFileItem>? {
                        return store?.labelFileItemDao?.queryBuilder()?.where(LabelFileItemDao.Properties.CloudFileId.isNotNull())?.list()
                    }

                    override fun forResult(propertyStore: PropertyStore?, labelFileItems: List<LabelFileItem>?) {
                        super.forResult(propertyStore, labelFileItems)
                        val workList = ArrayList<BaseItem>(10).apply {
                            // Each cloud item is matched to the first label row whose fullPath
                            // equals its path. E.g. a row with favorite true and downloadStatus 2
                            // yields a starred item with status 2; an item with no matching row
                            // gets favorite false and downloadStatus 1.
                            for (item in cloudFileItems) {
                                val fileItem = CloudDriveFile(item)
                                val dbItem: LabelFileItem? = labelFileItems?.firstOrNull { labelFileItem ->
                                    labelFileItem.fullPath == fileItem.path
                                }
                                var favorite = false
                                dbItem?.favorite?.let {
                                    favorite = it
                                }
                                fileItem.isFavorite = favorite
                                fileItem.downloadStatus = dbItem?.downloadStatus ?: 1
                                add(fileItem)
                            }
                        }
                        // The shared list is filled only here, just before waiting is cleared, so
                        // the caller sees either all items or none.
                        list.addAll(workList)
                        waiting.set(false)
                    }
                })

            }

            override fun uploadFile(v: View) {
                
            }

            override fun onEmpty() {
                
            }

            // An error ends the wait, so getCloudItems returns an empty list.
            override fun onError() {
                
                waiting.set(false)
            }
        })
        
        // Requested only after the callback is registered, so the result has a listener to reach.
        cloudViewModel?.requestCloudItems()

        // Block until the cloud callback has delivered its result
        while (waiting.get()) {
            try {
                // Checks the flag every 10 ms; an interrupt is swallowed and the loop keeps
                // waiting.
                Thread.sleep(10)
            } catch (ignore: InterruptedException) {
                
            }

        }

        return list
    }

    override fun onDataLoaded(list: MutableList<BaseItem>, resultType: Int) {
        // One result is dropped after an in-place rename or delete, so the stale reload doesn't
        // undo the edit; the flag clears itself.
        if (skipNextRefresh) {
            skipNextRefresh = false
            return
        }
        preparePageList(list, resultType)
        binding?.swipeRefresh?.isEnabled = true
        
        adapter ?: return
        adapter!!.removeItemsByType(emptyItem.type())
        adapter!!.removeItemsByType(99)
        // All three groups are cleared first, so exactly one of the empty state or the file rows
        // is shown afterwards.
        adapter!!.removeItemsByType(11)
        
        // Data has arrived, so the loading bar's animation is stopped.
        cancelProgressAnimator()
        if (list.isEmpty()) {
            adapter!!.setItems(emptyItem.type(), listOf<BaseItem>(emptyItem))
        } else {
            adapter!!.removeItemsByType(99)
            adapter!!.setItems(99, list)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Login results are passed to the login model, which checks the request code itself.
        if (loginHelper?.isLoginRequest(requestCode) == true) {
            loginHelper?.handleActivityResult(requestCode, resultCode, data)
        }
        if (requestCode == 100) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return
            }
            val srcPath = data.getStringExtra("more_result_src_path")
            // The action screen reports 0 for a star change, 1 for a rename and 2 for a delete;
            // any other value, including the -1 default, is ignored.
            when (data.getIntExtra("more_result_action", -1)) {
                0 -> {
                    if (srcPath != null) {
                        updateFavorite(
                            srcPath,
                            data.getBooleanExtra("more_starred_status", false)
                        )
                    }
                }

                1 -> {
                    // Set before the in-place rename so the next reload result does not replace
                    // it.
                    skipNextRefresh = true
                    val destPath = data.getStringExtra("more_result_dest_path")
                    if (srcPath != null && destPath != null) {
                        renameItem(srcPath, destPath)
                    }
                }

                2 -> {
                    // Deletion is applied only when the source path no longer exists on disk.
                    if (srcPath != null && !File(srcPath).exists()) {
                        skipNextRefresh = true
                        removeFileItem(srcPath)
                    }
                }

                else -> {
                }
            }
        }
    }

    // Set when the list was already updated in place, so the next reload result is ignored
    private var skipNextRefresh = false

    /**
     * Finds the first FileEntity in the file group with a matching path, sets its favorite flag
     * and redraws just that row; nothing happens when no row matches.
     */
    private fun updateFavorite(path: String, starred: Boolean) {
        adapter ?: return
        adapter!!.getItems(99)?.let { items ->
            var position = -1
            for (index in 0..(items.size - 1)) {
                if (items[index] is FileEntity && (items[index] as FileEntity).path == path) {
                    position = index
                    break
                }
            }
            if (position >= 0) {
                (items[position] as? FileEntity)?.let { item ->
                    item.isFavorite = starred
                }
                adapter!!.refreshItem(99, position, null)
            }
        }

    }

    /**
     * Removes the first row whose path equals deletePath; rows that are not a FileEntity have a
     * null path here, so they can only match a null argument.
     */
    private fun removeFileItem(deletePath: String?) {
        adapter ?: return
        adapter!!.getItems(99)?.let { items ->
            var position = -1
            for (index in 0..(items.size - 1)) {
                val path = (items[index] as? FileEntity)?.path
                if (path == deletePath) {
                    position = index
                    break
                }
            }
            if (position >= 0) {
                adapter!!.removeItemAt(99, position)
            }
        }
    }

    /**
     * Replaces the row at oldPath with a new item of the same kind built from newPath and keeps
     * its favorite flag; rows of any other kind are left as they are.
     */
    private fun renameItem(oldPath: String, newPath: String) {
        adapter ?: return
        adapter!!.getItems(99)?.let { items ->
            var position = -1
            for (index in 0..(items.size - 1)) {
                val path = (items[index] as? FileEntity)?.path
                if (path == oldPath) {
                    position = index
                    break
                }
            }
            if (position < 0) {
                return
            }

            val item = items[position]

            var newItem: BaseItem? = null
            when (item) {
                is LocalFileEntry -> LocalFileEntry(FileHelperBase.toFile(newPath)).also {
                    newItem = it
                }

                is LocalFolderItem -> LocalFolderItem(FileHelperBase.toFile(newPath)).also {
                    newItem = it
                }

                is CloudDriveFile -> CloudDriveFile(item.cloudItemBean.apply { fileName = File(newPath).name }).also {
                    newItem = it
                }

                else -> {
                }
            }
            if (item is FileEntity && newItem is FileEntity) {
                newItem?.let {
                    (it as? FileEntity)?.let { favoriteItem ->
                        favoriteItem.isFavorite = item.isFavorite
                    }
                }

            }
            newItem ?: return
            // Writes straight into the list returned by getItems, then redraws only that position.
            items[position] = newItem!!
            adapter!!.refreshItem(99, position, null)
        }
    }

    /**
     * File rows are bound through the page fragment's bindPageView; the login banner and the
     * loading row are sized at draw time to fill the rest of the screen.
     */
    inner class GoogleDriveAdapter(activity: FragmentActivity) : BaseItemAdapter(activity) {
        override fun onBindItem(holder: ItemDocumentAdBinding, item: BaseItem?, position: Int) {
            bindPageView(holder, item, position)
        }

        override fun bindLoginBanner(binding: ViewDataBinding?, item: EmptyItem?, payloads: MutableList<Any>?) {
            item ?: return
            binding ?: return
            (binding as LoginBannerBinding).let {
                
                // Sized in a pre-draw listener so the view's on-screen position is known when its
                // height is computed.
                it.llLayout.viewTreeObserver.addOnPreDrawListener(LoginTabPreDraw(it, this@GoogleDriveFragment))
            }
        }

        override fun bindLoadingView(binding: LoadingBinding?, item: LoadingItem?, payloads: MutableList<Any>?) {
            item ?: return
            binding?.let { loadingBinding ->
                
                loadingBinding.llLoadLayout.viewTreeObserver.addOnPreDrawListener(LoadingPreDraw(loadingBinding))

                
                // Counts from 0 to 100 over 30 seconds with deceleration; the reference is stored
                // on the fragment so onDataLoaded or onDestroy can cancel it.
                val animator = ValueAnimator.ofInt(0, 100).apply {
                    this@GoogleDriveFragment.progressAnimator = this
                    duration = 30000L
                    interpolator = DecelerateInterpolator()
                    addUpdateListener { animation ->
                        val progress = (animation?.animatedValue as? Int) ?: 0
                        
                        // The bar stops at 95, so it never shows as complete while the load is
                        // still running; values from 96 to 100 leave it at the last value drawn.
                        if (progress <= 95) {
                            loadingBinding.progressBar.progress = progress
                        }
                        
                    }
                }
                animator.start()
            }
        }

        
        /**
         * Runs once, removing itself on the first pass. Height becomes screen height minus the
         * second coordinate from ShareHelper.getViewLocation, e.g. a 2000 px screen and a value of
         * 600 give 1400 px.
         */
        inner class LoadingPreDraw(
            private val binding: LoadingBinding
        ) : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.llLoadLayout.viewTreeObserver.removeOnPreDrawListener(this)
                try {
                    val layoutParams = binding.llLoadLayout.layoutParams
                    val context: Context = binding.llLoadLayout.context
                    if (layoutParams != null && context != null) {
                        layoutParams.height =
                            DensityUtils.getScreenHeight(context) - ShareHelper.getViewLocation(
                                binding.llLoadLayout,
                                this@GoogleDriveFragment.activity
                            )[1]
                        binding.llLoadLayout.layoutParams = layoutParams
                    }
                } catch (e: Exception) {
                    
                }

                return true
            }
        }

        
        /**
         * Same one-time sizing as LoadingPreDraw; the placeholder is hidden only if the height was
         * actually set.
         */
        inner class LoginTabPreDraw(
            private val binding: LoginBannerBinding,
            private val fragment: GoogleDriveFragment
        ) : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.llLayout.viewTreeObserver.removeOnPreDrawListener(this)
                try {
                    val layoutParams = binding.llLayout.layoutParams
                    val context: Context = binding.llLayout.context
                    if (layoutParams != null && context != null) {
                        layoutParams.height =
                            DensityUtils.getScreenHeight(context) - ShareHelper.getViewLocation(
                                binding.llLayout,
                                this@GoogleDriveFragment.activity
                            )[1]
                        binding.llLayout.layoutParams = layoutParams
                        
                        binding.placeholder.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    
                }

                // Posted so the banner content is updated after the current pre-draw pass has
                // finished.
                binding.llLayout.post {
                    
                    binding.apply {
                        binding.icon.setImageResource(R.drawable.google_drive_icon)
                        binding.title.setText(R.string.public_documents_google_drive_title)
                        // Logged in: the icon is dimmed and desaturated, the title shows the local
                        // documents string and the login button is hidden.
                        if (AccountManager.getInstance().isLoggedIn) {
                            
                            icon.alpha = 0.4f
                            title.setText(R.string.main_local_document_title)
                            loginButton.visibility = View.GONE
                            // Saturation 0 turns the icon grayscale.
                            val matrix = ColorMatrix().apply { setSaturation(0f) }
                            val filter = ColorMatrixColorFilter(matrix)
                            binding.icon.colorFilter = filter
                        } else {
                            
                            icon.alpha = 1.0f
                            loginButton.visibility = View.VISIBLE
                            binding.icon.colorFilter = null
                            // Logged out: the button logs a tracking click and then calls
                            // showLoginOrRefresh on the fragment passed in.
                            loginButton.setOnClickListener(object : OnSingleClickListener() {
                                override fun onSingleClick(v: View?) {
                                    TabManageTracker.trackClick("tab_googledrive_login_btn")
                                    fragment.showLoginOrRefresh()
                                }
                            })
                        }
                    }
                }

                return true
            }
        }
    }

}
