/*
 * Drives a share-and-actions sheet for one document: it fills the file name and info fields and
 * handles delete, remove-from-list, rename, favorite, share and save-copy taps. In init it looks
 * up the LabelFileItem stored for filePath in PropertyStore on a background task and fills the
 * bound fields from either the item's cloudJson (cloud mode) or the local file. For cloud share
 * and save-copy, the file is first fetched with CloudDownloader. An Exists callback turns the
 * download outcome into a Boolean, and a Result callback then stops the spinning icon, clears its
 * loading flag and opens the next screen. The flags shareLoading and infoLoading are shared by the
 * two cloud paths: starting one resets the other's icon, and a second tap on a running one is
 * ignored. Delete, remove and rename report back through activity.sendResult with
 * "more_result_action" codes 2, 3 and 1.
 */
package cn.norvavio.pdf.document.shares

import androidx.documentfile.provider.DocumentFile
import com.alibaba.android.arouter.launcher.ARouter
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.FileUtils
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.PathUtils
import cn.norvavio.pdf.cloud.download.CloudDownloader
import cn.norvavio.pdf.cloud.download.DownloadListener
import cn.norvavio.pdf.cloud.model.CloudItem
import cn.norvavio.pdf.cloud.task.CloudFileTask
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager
import cn.norvavio.pdf.document.core.store.KeyValueStore
import cn.norvavio.pdf.document.convert.helper.FileHelperBase
import cn.norvavio.pdf.document.convert.helper.FileSuffixHelper
import cn.norvavio.pdf.document.databinding.ShareActionNewLayoutBinding
import cn.norvavio.pdf.document.entites.CloudDriveFile
import cn.norvavio.pdf.document.entites.DocumentTypeChecker
import cn.norvavio.pdf.document.entites.FileEntryBase
import cn.norvavio.pdf.document.entites.LocalFileEntry
import cn.norvavio.pdf.document.helper.DocumentJumpHelper
import cn.norvavio.pdf.document.detect.DocumentDetector
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentTracker
import cn.norvavio.pdf.share.database.AsyncDbTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem
import cn.norvavio.pdf.share.external.ExternalFileHelper
import cn.norvavio.pdf.share.manager.ShareReporter
import cn.norvavio.pdf.share.permission.PermissionCallback
import cn.norvavio.pdf.share.dialog.input.InputCallback
import cn.norvavio.pdf.share.common.dialog.MessageDialog
import cn.norvavio.pdf.share.util.AppNameUtils
import cn.norvavio.pdf.share.util.Callback
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.JsonUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ShareHelper
import cn.norvavio.pdf.share.util.ToastUtils
import com.google.android.material.textfield.TextInputLayout
import com.wps.pdf.database.LabelFileItemDao
import java.io.File
import java.io.FileNotFoundException

/**
 * filePath is both the on-disk path and the key for the LabelFileItem lookup. fileUri is the
 * DocumentsContract fallback for delete and rename. cloudMode switches the branches of most
 * actions. The labelFileItem field keeps its constructor value: the lookup in init passes its
 * result to a callback whose parameter shadows this name.
 */
class NewShareViewModel(
    private val activity: NewShareActionActivity,
    private val binding: ShareActionNewLayoutBinding,
    private val filePath: String,
    private val fileUri: Uri?,
    private val pdfRefer: String?,
    private val shareSource: String?,
    private val editorSource: String?,
    private val recordId: String?,
    private val cloudMode: Boolean,
    private var labelFileItem: LabelFileItem?
) : AndroidViewModel(activity.application) {

    private val logTag: String = "NewShareViewModel"
    /**
     * Filled asynchronously by ShareHelper.processStringAsync, so tracking calls made before that
     * callback runs pass null.
     */
    private var sharePath: String? = null
    val fileNameLive = ObservableField("")
    val fileInfoLive = ObservableField("")
    /**
     * Baseline favorite state; isFavoriteChanged compares the live favorite against it, e.g.
     * snapshot false and favorite toggled to true gives true.
     */
    val favoriteSnapshot = ObservableBoolean()
    val favorite = ObservableBoolean()
    val isFavoriteChanged: Boolean
        get() = favorite.get() != favoriteSnapshot.get()

    /**
     * True while a cloud share download is in flight; it is cleared by ShareCopyResultCallback or
     * by a save-copy tap.
     */
    private var shareLoading: Boolean = false
    /**
     * True while a cloud save-copy download is in flight; it is cleared by SaveCopyResultCallback
     * or by a share tap.
     */
    private var infoLoading: Boolean = false

    /**
     * Shows a confirm dialog; cloud documents get their own message and OK label because deleting
     * them also queues a cloud-side delete through DeleteRecordTask.
     */
    fun onDeleteClick(view: View) {
        DocumentTracker.trackClick("delete_btn", sharePath, pdfRefer)

        // 判断是否为云文档
        val deleteDialogText = if (cloudMode) {
            DeleteDialogText(
                title = ResourceUtils.getString(R.string.main_tab_recent_delete),
                content = ResourceUtils.getString(R.string.share_cloud_delete_tip),
                okText = ResourceUtils.getString(R.string.share_cloud_delete_tip_ok)
            )
        } else {
            DeleteDialogText(
                title = ResourceUtils.getString(R.string.main_tab_recent_delete),
                content = ResourceUtils.getString(R.string.main_tab_recent_delete_msg),
                okText = ResourceUtils.getString(R.string.public_ok)
            )
        }

        // Cancel only dismisses; OK deletes the file and, on success, clears both reading history
        // and the label record.
        MessageDialog.create(
            view.context,
            deleteDialogText.title,
            deleteDialogText.content,
            0
        ).setButtons(
            getApplication<Application>().getString(R.string.public_cancel),
            { dlg: DialogInterface, _: Int -> dlg.dismiss() },
            deleteDialogText.okText,
            { dlg: DialogInterface, _: Int ->
                val file: File = File(filePath)
                // deleteFileRecursive reports true in cloud mode even when the local file could
                // not be removed, so cloud items always take the success path.
                if (deleteFileRecursive(file)) {
                    dlg.dismiss()
                    // removeHistory drops the path from recent reading, and deleteRecord queues
                    // DeleteRecordTask, which also submits a CloudFileTask when the record has a
                    // cloud id.
                    updateRecordAndHistory(removeHistory = true, deleteRecord = true, file = file)
                } else {
                    // The toast shows the absolute path of the file that could not be deleted, and
                    // the dialog stays open.
                    ToastUtils.showToast(
                        view.context,
                        view.context.resources.getString(R.string.pdf_delete_file_toast, file.absoluteFile)
                    )
                }
                // Action 2 is sent whether or not the deletion succeeded, carrying the source path
                // and record id.
                activity.sendResult(
                    Intent()
                        .putExtra("more_result_action", 2)
                        .putExtra("more_result_src_path", file.absolutePath)
                        .putExtra("k_record_id", recordId),
                    null
                )
            }
        )

        // Runs as soon as the dialog is set up, before the user picks a button.
        FileBrowserManager.getInstance().refresh()
    }

    /**
     * Removes the entry from the list only; the file on disk is not touched.
     */
    fun onRemoveClick(view: View) {
        DocumentTracker.trackClick("remove_btn", sharePath, pdfRefer)

        val file: File = File(filePath)
        MessageDialog.create(
            view.context,
            String.format(
                ResourceUtils.getString(R.string.main_tab_recent_delete_list),
                file.name
            ),
            view.context.resources.getString(R.string.main_tab_recent_delete_list_msg, file.name),
            0
        ).setButtons(
            getApplication<Application>().getString(R.string.public_cancel),
            { dlg: DialogInterface, _: Int -> dlg.dismiss() },
            getApplication<Application>().getString(R.string.main_tab_recent_delete_bt),
            { dlg: DialogInterface, _: Int ->
                if ("main_convert" != pdfRefer) {
                    // With deleteRecord false and no newFile, updateRecordAndHistory removes the
                    // history entry and then returns before queueing UpdateRecordTask, so the
                    // label record is kept. Entries opened from "main_convert" skip even the
                    // history removal.
                    updateRecordAndHistory(removeHistory = true, deleteRecord = false, file = file)
                }
                dlg.dismiss()
                // Action 3 tells the caller to drop the row for this source path and record id.
                activity.sendResult(
                        Intent()
                            .putExtra("more_result_action", 3)
                            .putExtra("more_result_src_path", file.absolutePath)
                            .putExtra("k_record_id", recordId),
                    null
                )
            }
        )
    }

    /**
     * Outside cloud mode this button opens the file info screen instead of saving a copy.
     */
    fun onSaveCopyClick(view: View) {
        if (!cloudMode) {
            DocumentTracker.trackClick("file_info_btn", sharePath, pdfRefer)
            activity.runAfterLogin {
                // The info screen is asked to open the file at fill_path, using the bottom-enter
                // transition.
                ARouter.getInstance().build("/editor/fileinfo/KDocInfoActionActivity")
                    .withBoolean("need_open_file", true)
                    .withString("fill_path", filePath)
                    .withTransition(R.anim.activity_bottom_enter, -1)
                    .navigation(activity)
            }
            return
        }
        DocumentTracker.trackClick("savecopy_btn", sharePath, pdfRefer)

        // 如果保存和分享都在执行中,只执行保存操作
        if (shareLoading) {
            shareLoading = false
            // 重置图标
            setIconAndStop(binding.share, R.drawable.new_share_icon_share)
        }

        // Ignores repeated taps while a save-copy download is running.
        if (infoLoading) {
            return
        }

        // Without a label record there is no cloudJson to build the cloud file from, so the tap
        // does nothing.
        val item: LabelFileItem = labelFileItem ?: return
        val cloudFile: CloudDriveFile = CloudDriveFile(
            JsonUtils.fromJson(
                item.cloudJson,
                CloudItem::class.java
            )
        )
        startLoadingAnimation(binding.info)
        infoLoading = true

        // Captured so the result callback can report the elapsed download time.
        val startTime: Long = System.currentTimeMillis()
        val resultCallback: SaveCopyResultCallback =
            SaveCopyResultCallback(cloudFile, this, startTime)
        // SaveCopyExistsCallback maps the download outcome to true or false for
        // SaveCopyResultCallback.
        CloudDownloader.getInstance().download(
            cloudFile.path,
            cloudFile.cloudItemBean,
            cloudFile.dir,
            SaveCopyExistsCallback(resultCallback)
        )
    }

    /**
     * Sample documents cannot be renamed and get a toast instead.
     */
    fun onRenameClick(view: View) {
        val file: File = File(filePath)
        if (DocumentDetector.isSampleFile(view.context, file)) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.pdf_rename_file_toast))
        } else {
            // When permission is missing, this returns false and the granted callback re-enters
            // onRenameClick, restarting the whole flow.
            if (!activity.requestStoragePermission(object : PermissionCallback() {
                override fun onGranted() {
                    onRenameClick(view)
                }
            })) {return}
            DocumentTracker.trackClick("rename_btn", sharePath, pdfRefer)
            val resources: Resources = activity.resources
            // The input is prefilled with the current base name, limited to 80 characters, and
            // cannot be dismissed by tapping outside.
            MessageDialog.create(
                activity,
                resources.getString(R.string.public_rename),
                "",
                -1
            ).withInput().setInitialText(FileUtils.getBaseName(filePath), true)
                .setInputFilters(arrayOf(InputFilter.LengthFilter(80)))
                .setCancelable(false).setPositiveButton(
                    resources.getString(R.string.public_ok),
                    object : InputCallback {
                        override fun onInput(
                            dialog: DialogInterface,
                            i: Int,
                            errorHandler: TextInputLayout,
                            inputString: CharSequence
                        ) {
                            // Empty input keeps the dialog open and shows a toast.
                            if (TextUtils.isEmpty(inputString)) {
                                ToastUtils.show(
                                    activity,
                                    activity.resources.getString(R.string.public_input_file)
                                )
                            } else {
                                val file: File = File(filePath)
                                var name: String = file.name
                                // The comparison ignores case, so typing "Report" for "report.pdf"
                                // counts as the same name: a toast is shown and the dialog closes.
                                if (inputString.toString()
                                        .equals(FileUtils.getBaseName(filePath), ignoreCase = true)) {
                                    ToastUtils.show(
                                        activity,
                                        activity.resources.getString(R.string.public_file_exist)
                                    )
                                    dialog.dismiss()
                                } else if (FileUtils.containsSpecialCharacters(inputString.toString())) {
                                    ToastUtils.show(
                                        activity,
                                        activity.resources.getString(R.string.public_special_characters_not_allowed)
                                    )
                                } else if (containsFileNamed(
                                        file.parentFile?.absolutePath,
                                        inputString.toString()
                                    )
                                ) {
                                    ToastUtils.show(
                                        activity,
                                        activity.resources.getString(R.string.public_file_exist)
                                    )
                                } else {
                                    ShareReporter.getInstance().report(69)
                                    // renameFile keeps the original suffix, so only the base name
                                    // is replaced.
                                    val renameResult: RenameResult =
                                        renameFile(activity, file, fileUri, inputString.toString())
                                    dialog.dismiss()
                                    if (renameResult.file == null) {
                                        activity.runAfterLogin(null)
                                    } else {
                                        // Moves the history entry (when the new file exists or in
                                        // cloud mode) and queues UpdateRecordTask to repoint the
                                        // label record.
                                        updateRecordAndHistory(false, false, file, renameResult.file)
                                        // An unchanged name means renameFile fell back to the
                                        // original file, so the external-storage permission screen
                                        // is offered. Otherwise action 1 reports the source and
                                        // destination paths.
                                        if (renameResult.file?.name == name) {
                                            requestExternalPermission(activity, file)
                                        } else {
                                            activity.sendResult(
                                                Intent()
                                                    .putExtra("more_result_action", 1)
                                                    .putExtra(
                                                        "more_result_src_path",
                                                        file.absolutePath
                                                    )
                                                    .putExtra(
                                                        "k_record_id",
                                                        recordId
                                                    )
                                                    .putExtra(
                                                        "more_result_dest_path",
                                                        renameResult.file?.absolutePath
                                                    ),
                                                null
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                ).setNegativeButton(
                    resources.getString(R.string.public_cancel),
                    { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                ).show()

            // Runs when the dialog is shown, not after a rename completes.
            FileBrowserManager.getInstance().refresh()
        }
    }

    /**
     * Tracking waits for the processed path, so the event uses the converted path and also stores
     * it in sharePath.
     */
    fun onShareClick(view: View) {
        ShareHelper.processStringAsync(filePath) { path: String ->
            sharePath = path
            if (cloudMode) {
                DocumentTracker.trackClick("sharecopy_btn", path, pdfRefer)
            } else {
                DocumentTracker.trackClick("share_btn", path, pdfRefer)
            }
        }

        // Share wins over save-copy: the info icon and flag are reset, but no cancel call is made
        // on the save-copy download.
        if (infoLoading) {
            infoLoading = false
            setIconAndStop(binding.info, R.drawable.icon_save_as)
        }

        if (shareLoading) {
            return
        }
        val item: LabelFileItem? = labelFileItem
        // Only cloud items with a record are downloaded first. Local files, and cloud mode without
        // a record, open the share panel on filePath directly.
        if (cloudMode && item != null) {
            val cloudFile: CloudDriveFile = CloudDriveFile(
                JsonUtils.fromJson(
                    item.cloudJson,
                    CloudItem::class.java
                )
            )
            startLoadingAnimation(binding.share)
            shareLoading = true

            val startTime: Long = System.currentTimeMillis()
            val resultCallback: ShareCopyResultCallback =
                ShareCopyResultCallback(cloudFile, this, startTime)

            CloudDownloader.getInstance().download(
                cloudFile.path,
                cloudFile.cloudItemBean,
                cloudFile.dir,
                ShareExistsCallback(resultCallback)
            )
        } else {
            openSharePanel(filePath)
        }
    }

    /**
     * Toggles favorite on a background DB task. A missing record is created already marked
     * favorite, and favoriteTime is stamped only when the new state is true.
     */
    fun onFavoriteClick(view: View) {
        PropertyStore.getInstance()?.runTask(object : AsyncDbTask<LabelFileItem>() {
            override fun runForResult(manager: PropertyStore?): LabelFileItem? {
                var item: LabelFileItem? = manager!!.labelFileItemDao?.queryBuilder()?.where(
                    LabelFileItemDao.Properties.FullPath.eq(
                        filePath
                    )
                )?.unique() as LabelFileItem?
                if (item == null) {
                    item = LabelFileItem().apply {
                        fullPath = filePath
                        favorite = true
                    }
                } else {
                    item.favorite = !item.favorite!!
                }
                if (item.favorite == true) {
                    item.favoriteTime = System.currentTimeMillis()
                }
                manager.labelFileItemDao?.save(item)
                return item
            }

            override fun forResult(manager: PropertyStore?, item: LabelFileItem?) {
                super.forResult(manager, item)
                // Runs with the saved item; a null item shows as not favorite.
                this@NewShareViewModel.favorite.set(item?.favorite ?: false)

                // The event name follows the new state, so turning favorite on logs star_btn and
                // turning it off logs unstar_btn.
                item?.let {
                    if (item.favorite == true) {
                        DocumentTracker.trackClick("star_btn", sharePath, pdfRefer)
                    } else {
                        DocumentTracker.trackClick("unstar_btn", sharePath, pdfRefer)
                    }
                }
            }
        })
    }

    /**
     * Used both for local files and for the downloaded temp copy of a cloud file; the panel opens
     * only after the login gate passes.
     */
    private fun openSharePanel(filePath: String) {
        activity.runAfterLogin {
            EditorSharePanelActivity.launch(
                activity,
                filePath,
                editorSource
            )
        }
    }

    /**
     * Checks Word, PPT and Excel suffixes in that order. Any other suffix gets the generic
     * document icon when AppNameUtils.isWpsApp is true, and the PDF icon otherwise.
     */
    private fun getFileIconRes(path: String): Int {
        val suffix: String? = FileSuffixHelper.getSuffix(path)
        return if (DocumentTypeChecker.isWord(suffix)) {
            R.drawable.pdf_icon_word
        } else if (DocumentTypeChecker.isPpt(suffix)) {
            R.drawable.pdf_icon_ppt
        } else if (DocumentTypeChecker.isExcel(suffix)) {
            R.drawable.pdf_icon_excel
        } else if (AppNameUtils.isWpsApp(AppContext.getContext())) {
            R.drawable.fill_document_icon
        } else {
            R.drawable.pdf_icon_pdf
        }
    }

    /**
     * Kotlin groups the condition as (newFile exists) or cloudMode, so history is moved for a
     * rename to an existing file, or for any rename in cloud mode. For example,
     * removeHistory=false, deleteRecord=false with newFile null outside cloud mode touches neither
     * history nor records.
     */
    private fun updateRecordAndHistory(removeHistory: Boolean, deleteRecord: Boolean, file: File, newFile: File? = null) {
        if (removeHistory) {
            RecentReadingManager.removeReadingFromHistory(file)
        } else if (newFile != null && newFile.exists() || cloudMode) {
            RecentReadingManager.updateReadingToHistory(file, newFile, cloudMode)
        }
        if (deleteRecord) {
            PropertyStore.getInstance()?.runTask(DeleteRecordTask(file))
        } else {
            // Without a new path there is nothing to repoint, so remove-from-list stops here.
            newFile ?: return
            PropertyStore.getInstance()?.runTask(UpdateRecordTask(file, newFile))
        }

    }

    /**
     * Swaps in the download icon and loops the loaded animation at 1000 ms per cycle until
     * setIconAndStop is called.
     */
    private fun startLoadingAnimation(iconView: ImageView) {
        setIconAndStop(iconView, R.drawable.tab_icon_download)
        val animation: Animation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.pdf_img_animation)
        animation.duration = 1000
        animation.repeatCount = Animation.INFINITE
        iconView.startAnimation(animation)
    }

    /**
     * clearAnimation ends the infinite loop started by startLoadingAnimation, so the final icon is
     * static.
     */
    private fun setIconAndStop(iconView: ImageView, iconResId: Int) {
        iconView.setImageResource(iconResId)
        iconView.clearAnimation()
    }

    /**
     * Looks up the record by absolute path, deletes it, and when it carries a cloud file id
     * submits a CloudFileTask for that id.
     */
    class DeleteRecordTask constructor(private val file: File) :
        AsyncDbTask<Any?>(false) {
        override fun runForResult(manager: PropertyStore): Any? {
            val labelFileItem: LabelFileItem? =
                manager.labelFileItemDao?.queryBuilder()?.where(
                    LabelFileItemDao.Properties.FullPath.eq(
                        file.absolutePath
                    )
                )?.unique() as LabelFileItem?
            if (labelFileItem != null) {
                manager.labelFileItemDao?.delete(labelFileItem)
                val cloudFileId: String? = labelFileItem.cloudFileId
                if (!cloudFileId.isNullOrEmpty()) {
                    val cloudFileTask: CloudFileTask = CloudFileTask()
                    cloudFileTask.setCloudFileId(labelFileItem.cloudFileId)
                    cloudFileTask.submit()
                }
            }
            return null
        }
    }

    /**
     * Repoints the record to the new path. When it has both a cloud id and cloudJson, it rewrites
     * the stored CloudItem's fileName and submits a cloud rename. The record is updated in every
     * case where it was found.
     */
    class UpdateRecordTask constructor(private val file: File, private val newFile: File) :
        AsyncDbTask<Any?>(false) {
        override fun runForResult(manager: PropertyStore): Any? {
            val labelFileItem: LabelFileItem? =
                manager.labelFileItemDao?.queryBuilder()?.where(
                    LabelFileItemDao.Properties.FullPath.eq(
                        file.absolutePath
                    )
                )?.unique() as LabelFileItem?
            if (labelFileItem != null) {
                labelFileItem.fullPath = newFile.absolutePath

                val cloudFileId: String? = labelFileItem.cloudFileId
                if (!cloudFileId.isNullOrEmpty()) {
                    val cloudJson: String? = labelFileItem.cloudJson
                    if (!cloudJson.isNullOrEmpty()) {
                        val cloudItem: CloudItem =
                            JsonUtils.fromJson(labelFileItem.cloudJson, CloudItem::class.java)
                        cloudItem.fileName = newFile.name
                        labelFileItem.cloudJson = JsonUtils.toJson(cloudItem)

                        val cloudFileTask: CloudFileTask = CloudFileTask()
                        cloudFileTask.rename(labelFileItem.cloudFileId, newFile.name)
                        cloudFileTask.submit()
                    }
                }
                manager.labelFileItemDao?.update(labelFileItem)
            }
            return null
        }
    }

    /**
     * Holds the three dialog strings so both delete variants share one dialog call.
     */
    data class DeleteDialogText(
        val title: String,
        val content: String,
        val okText: String
    )

    /**
     * Runs once per save-copy download. It always logs the duration, resets the info icon and
     * clears infoLoading. Only a true result opens the new-PDF page on the copy at tempDir/name
     * and then clears the cache for the cloud path.
     */
    class SaveCopyResultCallback(
        private val cloudFile: CloudDriveFile,
        private val owner: NewShareViewModel,
        private val startTime: Long
    ) : Callback<Boolean>() {
        override fun onResult(result: Boolean?) {
            DocumentTracker.trackCompleted(
                "savecopy_completed", PathUtils.toLogFormat(
                    cloudFile.path
                ), owner.pdfRefer, System.currentTimeMillis() - startTime
            )
            owner.setIconAndStop(owner.binding.info, R.drawable.icon_save_as)

            owner.infoLoading = false
            if (result == true) {
                owner.activity.runAfterLogin {
                    ARouter.getInstance()
                        .build("/editor/newPdfPage/pathActivity")
                        .withString(
                            "save_new_page_path",
                            File(cloudFile.tempDir, cloudFile.name).absolutePath
                        )
                        .withString("new_from_key", "fromcloud")
                        .withString("pdf_refer", owner.pdfRefer)
                        .withString("pdf_refer_detail", "save a copy")
                        .navigation(owner.activity)
                }
                FileUtils.removeCache(cloudFile.path)
            }
        }

    }

    /**
     * Success passes whether the downloaded file exists, errors pass false, and progress is
     * ignored.
     */
    class SaveCopyExistsCallback(private val resultCallback: SaveCopyResultCallback) :
        DownloadListener {
        override fun onSuccess(result: File) {
            resultCallback.onResult(result.exists())
        }

        override fun onError(e: Exception) {
            resultCallback.onResult(false)
        }

        override fun onProgress(progress: Long) {

        }
    }

    /**
     * Mirrors SaveCopyResultCallback for sharing: it resets the share icon and flag, and on true
     * opens the share panel on tempDir/name before clearing the cache for the cloud path.
     */
    class ShareCopyResultCallback(
        private val cloudFile: CloudDriveFile,
        private val owner: NewShareViewModel,
        private val startTime: Long
    ) : Callback<Boolean>() {
        override fun onResult(result: Boolean?) {

            DocumentTracker.trackCompleted(
                "sharecopy_completed", PathUtils.toLogFormat(
                    cloudFile.path
                ), owner.pdfRefer, System.currentTimeMillis() - startTime
            )
            owner.setIconAndStop(owner.binding.share, R.drawable.new_share_icon_share)
            owner.shareLoading = false
            if (result == true) {
                val filePath: String = File(cloudFile.tempDir, cloudFile.name).absolutePath
                owner.openSharePanel(filePath)
                FileUtils.removeCache(cloudFile.path)

            }
        }

    }

    /**
     * Same mapping as SaveCopyExistsCallback, but feeding ShareCopyResultCallback.
     */
    class ShareExistsCallback(private val resultCallback: ShareCopyResultCallback) :
        DownloadListener {
        override fun onSuccess(result: File) {
            resultCallback.onResult(result.exists())
        }

        override fun onError(e: Exception) {
            resultCallback.onResult(false)
        }

        override fun onProgress(progress: Long) {

        }
    }

    /**
     * renameFile sets file to the original File first and replaces it only on success. uri is set
     * when DocumentJumpHelper or DocumentsContract returns one.
     */
    class RenameResult {

        var file: File? = null
        var uri: Uri? = null
    }

    init {
        binding.fileIcon.setImageResource(getFileIconRes(filePath))
        // Non-PDF files hide the PDF-only actions and pin the remaining three buttons to 86 dp
        // instead of sharing the row by weight.
        if (!DocumentTypeChecker.isPdf(FileSuffixHelper.getSuffix(filePath))) {
            binding.pdfOnlyLayout.visibility = View.GONE
            applyFixedWidth(binding.startLayout)
            applyFixedWidth(binding.renameLayout)
            applyFixedWidth(binding.infoLayout)
        }
        val callback = object : Callback<LabelFileItem>() {
            override fun onResult(labelFileItem: LabelFileItem?) {
                // Cloud items with a record are described from their cloudJson and everything else
                // from the local file. A null entry closes the activity.
                val entry: FileEntryBase? = if (cloudMode && labelFileItem != null) {
                    FileHelperBase.fromCloudJson(labelFileItem.cloudJson)
                } else {
                    LocalFileEntry(FileHelperBase.toFile(filePath))
                }
                if (entry == null) {
                    activity.finish()
                    return
                }
                val file = File(entry.path)
                // Sample documents show the localized sample name instead of their file name.
                if (DocumentDetector.isSampleFile(AppContext.getContext(), file)) {
                    fileNameLive.set(SpannableString(ResourceUtils.getString(R.string.sample_pdf_name)).toString())
                } else {
                    fileNameLive.set(file.name)
                }

                // file info
                fileInfoLive.set(
                    ShareHelper.formatDateTime(
                        entry.modifyDate,
                        entry.size
                    )
                )

                ShareHelper.processStringAsync(filePath) { path: String ->
                    sharePath = path
                }
            }
        }

        // Queries the label record on a background task; forResult hands it, or null, to the
        // callback above.
        PropertyStore.getInstance().runTask(object :
            AsyncDbTask<LabelFileItem>(true) {
            override fun forResult(
                manager: PropertyStore?,
                result: LabelFileItem?
            ) {
                super.forResult(manager, result)
                callback.onResult(result)
            }

            override fun runForResult(manager: PropertyStore): LabelFileItem? {
                return manager.labelFileItemDao
                    ?.queryBuilder()
                    ?.where(
                        LabelFileItemDao.Properties.FullPath.eq(
                            filePath
                        )
                    )?.unique() as LabelFileItem?
            }
        })
    }

    /**
     * Weight 0 makes the fixed width take effect. The cast requires the view's parent to be a
     * LinearLayout.
     */
    private fun applyFixedWidth(view: View) {
        val params: LinearLayout.LayoutParams =
            view.layoutParams as LinearLayout.LayoutParams
        params.weight = 0f
        params.width = DensityUtils.dp2px(activity, 86)
        view.layoutParams = params
    }

    /**
     * Returns false for a null path or when listing fails. When path is itself a file, only that
     * file's name is compared. Subfolders are never counted as clashes.
     */
    private fun containsFileNamed(path: String?, name: String): Boolean {
        if (path == null) return false
        val dir: File = File(path)
        if (dir.isFile) {
            return name.equals(FileUtils.getFileName(dir.path), ignoreCase = true)
        }
        val files: Array<File> = dir.listFiles() ?: return false
        for (file in files) {
            if (file.isFile && name.equals(FileUtils.getFileName(file.path), ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Only files that ExternalFileHelper treats as external trigger the permission screen, and
     * only on Lollipop and above.
     */
    private fun requestExternalPermission(activity: Activity, path: File) {
        if (!ExternalFileHelper.isExternalFile(path)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ARouter.getInstance().build("/document/external/permissionActivity").navigation(activity)
        }
    }

    /**
     * Clears the KeyValueStore entry for each path and deletes children first, ignoring their
     * results, so the returned value reflects only this entry.
     */
    private fun deleteFileRecursive(file: File): Boolean {

        KeyValueStore.getInstance().remove(file.path)
        val isDirectory = file.isDirectory
        if (isDirectory) {
            val files: Array<File>? = file.listFiles()
            if (files != null) {
                for (subFile in files) {
                    deleteFileRecursive(subFile)
                }
            }
        }
        // The DocumentsContract delete is tried only when the document still exists, and any
        // exception is swallowed by runCatching.
        var uriDeleted = false
        if (fileUri != null) {
            runCatching {
                val documentFile = DocumentFile.fromSingleUri(activity, fileUri!!)
                if (documentFile != null && documentFile.exists()) {
                    uriDeleted = DocumentsContract.deleteDocument(activity.contentResolver, fileUri!!)
                }
            }
        }
        // Success means File.delete returned true, or the URI delete returned true and the file is
        // gone. For example, delete false, uriDeleted true and the file absent gives true.
        val hasDeletedSuccess = runCatching { file.delete() }.getOrDefault(false) || (uriDeleted && !file.exists())
        // A file that survives both attempts triggers the external-storage permission screen.
        if (file.exists()) {
            requestExternalPermission(activity, file)
        }
        if (hasDeletedSuccess) {
            runCatching {
                DocumentJumpHelper.clearJumpRecord(AppContext.getContext(), file.absolutePath)
            }
        }
        // 云文档视为删除成功
        return hasDeletedSuccess || cloudMode
    }

    /**
     * A directory is renamed to parent/newName, and if that fails it falls through to the file
     * logic. A name without a dot is returned unchanged. Otherwise the suffix is kept: with
     * getFileSuffix returning "pdf", renaming "a.pdf" to "b" targets "b.pdf".
     */
    private fun renameFile(
        activity: Activity, file: File, fileUri: Uri?, newName: String
    ): RenameResult {
        val renameResult = RenameResult()
        renameResult.file = file

        // 重命名文件夹
        if (file.isDirectory) {
            val newNameFile = File(file.parent + File.separator + newName)
            if (file.renameTo(newNameFile)) {
                LogUtils.d(logTag, "rename success ")
                renameResult.file = newNameFile
                return renameResult
            }
        }

        // 重命名文件
        if (file.name.indexOf(".") < 0) {
            LogUtils.d(
                logTag,
                "error, reason: rename fail, original = ${file.path} , targetName = $newName"
            )
            renameResult.file = file
            return renameResult
        }
        val suffix: String = FileUtils.getFileSuffix(file.name)
        val parentPath: String = file.parentFile.absolutePath
        val f = File(parentPath + "/" + newName + "." + suffix)
        var success = file.renameTo(f)
        // In cloud mode the new path is accepted even when renameTo fails, and the jump record is
        // moved to it; failures there leave uri null.
        if (success || cloudMode) {
            LogUtils.d(logTag, "rename success ")
            renameResult.file = f
            val newUri = runCatching {
                DocumentJumpHelper.updatePath(activity, file.absolutePath, f, true)
            }.getOrDefault(null)
            if (newUri != null) {
                renameResult.uri = newUri
            }
        } else {
            // 尝试通过 DocumentsContract 重命名
            if (fileUri != null && ExternalFileHelper.hasDocumentPermission(
                    activity,
                    f.absolutePath
                )
            ) {
                try {
                    val uri =
                        DocumentsContract.renameDocument(activity.contentResolver, fileUri, f.name)
                    renameResult.uri = uri
                    renameResult.file = if (uri == null) file else f
                    success = true
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
            // A rename that still failed offers the external permission screen, and the result
            // keeps the original file.
            if (!success) {
                requestExternalPermission(activity, file)
                LogUtils.d(logTag, "rename fail ")
            }
        }
        return renameResult
    }

}
