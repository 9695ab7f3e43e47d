/*
 * Shows a bottom-sheet share menu for one file, opened through the ARouter route with the path,
 * referral strings and flags as intent extras. contentLayout checks the path and reports a
 * tracking event. It then loads the file's LabelFileItem through PropertyStore and builds a
 * NewShareViewModel from it. The view model keeps a favorite value and a snapshot of the stored
 * value, and finish returns the new starred status to the caller when the two differ. For cloud
 * documents the local existence check is skipped, and the CloudFileManager entry for the path is
 * removed on destroy.
 */
package cn.norvavio.pdf.document.shares

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.cloud.manager.CloudFileManager
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.databinding.ShareActionNewLayoutBinding
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentTracker
import cn.norvavio.pdf.share.database.AsyncDbTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.permission.PermissionHelper
import cn.norvavio.pdf.share.permission.PermissionCallback
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ShareHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.wps.pdf.database.LabelFileItemDao
import java.io.File

@Route(path = "/document/share/action/newShareActivity")
open class NewShareActionActivity : BaseBottomSheetActivity() {

    private val TAG = NewShareActionActivity.javaClass.simpleName

    companion object {
        private val RECORD_ID_KEY = "k_record_id"
        /**
         * Opens the share action sheet for a file.
         *
         * @param context the activity to open it from
         * @param fileFullPath the file to share
         */
        @JvmStatic
        fun startShareAction(context: Activity, fileFullPath: String,
                             size: Long, documentPath: Uri?, showRecentPathButton: Boolean,
                             refer: String?, referDetail: String?, shareReferDetail: String?, recordId: String?,
                             loadDocumentFromCloud: Boolean) {
            // The extra keys must match the ones read by the getters and @Autowired fields below.
            // Request code 100 identifies this sheet's result to the calling activity.
            ARouter.getInstance().build("/document/share/action/newShareActivity")
                    .withTransition(R.anim.activity_bottom_enter, -1)
                    .withString("fill_path", fileFullPath)
                    .withString("pdf_refer", refer)
                    .withString("pdf_refer_detail", referDetail)
                    .withString("pdf_refer_share_detail", shareReferDetail)
                    .withBoolean("document_path_recent_button", showRecentPathButton)
                    .withBoolean("document_form_cloud", loadDocumentFromCloud)
                    .withLong("fill_size", size)
                    .withString(RECORD_ID_KEY, recordId)
                    .withParcelable("file_full_document_path", documentPath)
                    .navigation(context, 100)

        }
    }

    /**
     * Returns true at once if read access is already granted. Otherwise it asks for read and write
     * access with a rationale message and returns false, so the caller must wait for the listener.
     */
    fun requestStoragePermission(listener: PermissionCallback): Boolean {
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return true
        }

        //请求权限
        requestPermissions(PermissionHelper.Builder()
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .message(getString(cn.norvavio.pdf.share.R.string.permission_rationale_ask, getString(cn.norvavio.pdf.share.R.string.permission_rationale_rw_storage)))
                .messageAgain(getString(cn.norvavio.pdf.share.R.string.permission_rationale_ask_again, getString(cn.norvavio.pdf.share.R.string.permission_rationale_rw_storage)))
                .activity(this), listener)
        return false
    }

    /**
     * These getters read the launch intent again each time they are used.
     */
    private val fillPath: String?
        get() = intent.getStringExtra("fill_path")

    private val fileFullDocumentPath: Uri?
        get() = intent.getParcelableExtra<Uri>("file_full_document_path")

    private val isDocumentFromCloud: Boolean
        get() {
            return intent.getBooleanExtra("document_form_cloud", false)
        }

    private val isRecentPathButtonShown: Boolean
        get() {
            return intent.getBooleanExtra("document_path_recent_button", false)
        }


    private var labelFileItem: LabelFileItem? = null
    @JvmField
    @Autowired(name = "pdf_refer")
    var refer: String? = null
    @JvmField
    @Autowired(name = "pdf_refer_share_detail")
    var referShareDetail: String? = null
    @JvmField
    @Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null
    /**
     * Null until contentLayout binds the view.
     */
    private var binding: ShareActionNewLayoutBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.share_action_new_layout
    }

    fun sendResult(intent: Intent? = null, runnable: Runnable?) {
        // True when isFavoriteChanged is true or cannot be read (no binding or view model yet) and
        // no intent was passed. For example, isFavoriteChanged false with a null intent takes the
        // else branch and calls finishWithResult(false, runnable, null).
        val needFinishOnly = binding?.viewModel?.isFavoriteChanged != false && intent == null
        if (needFinishOnly) {
            // Carries the path and the current starred status, which is null when no view model
            // exists.
            val result = Intent()
                    .putExtra("more_result_src_path", fillPath)
                    .putExtra("more_starred_status", binding?.viewModel?.favorite?.get())
            finishWithResult(true, runnable, result)
        } else {
            val result = if (intent != null) true else false
            finishWithResult(result, runnable, intent)
        }
    }

    override fun contentLayout(view: View?) {
        view ?: return
        binding = DataBindingUtil.bind<ShareActionNewLayoutBinding>(view)
        if (binding == null) return
        val path = fillPath
        if (path.isNullOrEmpty()) {
            finish()
            return
        }

        val isDocumentFromCloud = isDocumentFromCloud
        // Cloud documents skip this check, so only a missing local file closes the sheet.
        if (!isDocumentFromCloud && !File(path).exists()) {
            LogUtils.w(TAG, "File is not exist: $path")
            finish()
            return
        }

        ShareHelper.processStringAsync(path) {
            DocumentTracker.report("more_list_page", it, refer)
        }

        binding?.recentPathButton?.visibility = if (!isRecentPathButtonShown) View.GONE else View.VISIBLE
        PropertyStore.getInstance()?.let {
            it.runTask(object : AsyncDbTask<LabelFileItem?>() {
                override fun runForResult(store: PropertyStore?): LabelFileItem? {
                    // Looks up the stored item by exact full path. When there is none, a new item
                    // carrying only the path is returned instead.
                    return store!!.labelFileItemDao?.queryBuilder()?.where(LabelFileItemDao.Properties.FullPath.eq(path))?.unique() as LabelFileItem? ?: LabelFileItem().apply {
                        this.fullPath = path
                    }
                }

                override fun forResult(store: PropertyStore?, result: LabelFileItem?) {
                    super.forResult(store, result)
                    labelFileItem = result
                    binding?.let {
                        val viewModel = NewShareViewModel(
                                this@NewShareActionActivity,
                                binding!!,
                                path,
                                fileFullDocumentPath,
                                refer,
                                referDetail,
                                referShareDetail,
                                intent.getStringExtra(RECORD_ID_KEY),
                                this@NewShareActionActivity.isDocumentFromCloud,
                                result)
                        // Both values start at the stored favorite value, so finish can later tell
                        // whether the user changed it.
                        viewModel.favoriteSnapshot.set(result?.favorite ?: false)
                        viewModel.favorite.set(result?.favorite ?: false)
                        it.viewModel = viewModel
                    }
                }
            })
        }
        // Cloud documents get the copy and save-a-copy wording and the save-as icon in place of
        // the layout's defaults.
        val currentBinding = binding ?: return
        if (isDocumentFromCloud) {
            currentBinding.copyTitle.text = ResourceUtils.getString(R.string.share_copy)
            currentBinding.saveCopyTitle.text = ResourceUtils.getString(R.string.share_save_a_copy)
            currentBinding.saveAsIcon.setImageResource(R.drawable.icon_save_as)
        }

    }

    override fun finish() {
        // old holds the current favorite and new the snapshot. Example: the snapshot is false and
        // the user stars the file, so favorite is true; the values differ and the caller gets
        // RESULT_OK with more_starred_status true. If no view model was set, both are null and no
        // result is set.
        val old: Boolean? = binding?.viewModel?.favorite?.get()
        val new: Boolean? = binding?.viewModel?.favoriteSnapshot?.get()
        if (old != new) {
            val result = Intent()
                    .putExtra("more_result_action", 0)
                    .putExtra("more_result_src_path", fillPath)
                    .putExtra("more_starred_status", old)
            setResult(Activity.RESULT_OK, result)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isDocumentFromCloud) {
            // Drops the cloud manager's entry for this path when the sheet is destroyed.
            CloudFileManager.getInstance().remove(fillPath)
        }
    }
}
