/*
 * Backs the new-document screen: click handlers record a tracking detail in referDetail, log the
 * click and open recent, starred, all-documents or convert pages, or a cloud-storage app's picker.
 * Cloud picks go through DocumentEntityRegistry, via entityManager's cached entities and the
 * static openEntity. launchEntity always asks for the picked file to be copied into this
 * ViewModel's cache directory, and the init block creates that directory before any pick can
 * happen.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.helper.DocumentJumpHelper
import cn.norvavio.pdf.document.tooldocument.new_document.sub_tab.RecentStarredActivity
import cn.norvavio.pdf.share.util.ContextUtil
import cn.norvavio.pdf.share.util.ToastUtil
import java.io.File

class NewDocumentViewModel(application: Application, private val type: String, private val refer: String) : AndroidViewModel(application) {
    /**
     * The request code passed to every picker launch, so the host can match the result back to it.
     */
    val requestCode = 1000
    val cacheDir = application.cacheDir.absolutePath
    val entityManager = DocumentEntityRegistry()

    /**
     * The tracking detail of the last action, which openMainPage passes on and clearReferDetail
     * resets to null.
     */
    var referDetail: String? = null
        private set

    init {
        with(File(cacheDir)) {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * Runs against whatever activity AppContext reports as current, and does nothing unless that
     * activity is a FragmentActivity. The "main_convert" refer opens the convert page; every other
     * refer opens the document page along with type.
     */
    private fun openMainPage() {
        (AppContext.getCurrentActivity() as? FragmentActivity)?.apply {
            if (refer == "main_convert") {
                DocumentJumpHelper.openConvertPage(this, refer, referDetail)
            } else {
                DocumentJumpHelper.openDocumentPage(this, refer, referDetail, type)
            }
        }
    }

    /**
     * These two extras make buildPickResultExtras always copy the picked file into cacheDir, even
     * when a direct path is available.
     */
    private fun launchEntity(activity: Activity?, entity: DocumentEntity?) {
        activity ?: return

        val params = Bundle()
        params.putBoolean("ibkac_dkef", true)
        params.putString("ibkcp_adf", cacheDir)

        // A null entity counts as status 1, so every failure, whether not installed, missing
        // package, missing intent or no entity, shows the same "not installed" toast.
        val r = entity?.let {
            DocumentEntityRegistry.openEntity(activity, it, arrayOf("application/pdf"), params, requestCode)
        } ?: 1

        // No toast is shown while the activity is finishing.
        if (r != 0 && !activity.isFinishing) {
            val string = activity.getString(R.string.open_file_no_install)
            ToastUtil.show(activity, string)
        }
    }

    /**
     * Uses the registry's default PDF type and default excluded packages.
     */
    fun getEntities(context: Context): List<DocumentEntity> = entityManager.queryEntities(context)

    fun onAllDocumentsClick(v: View) {
        referDetail = DocumentTracker.allDocumentsDetail()
        ToolDocumentActivity.start(type, R.string.home_all_documents, refer, DocumentTracker.allDocumentsDetail())
        DocumentTracker.trackClick(DocumentTracker.allDocumentsDetail())
    }

    fun onBoxClick(v: View) {
        val activity = ContextUtil.getActivity(v.context) ?: return
        openPackage(activity, refer, DocumentTracker.boxDetail(), DocumentEntityRegistry.boxPackage)
    }

    fun onDropboxClick(v: View) {
        val activity = ContextUtil.getActivity(v.context) ?: return
        openPackage(activity, refer, DocumentTracker.dropboxDetail(), DocumentEntityRegistry.dropboxPackage)
    }

    fun onGoogleDriveClick(v: View) {
        val activity = ContextUtil.getActivity(v.context) ?: return
        openPackage(activity, refer, DocumentTracker.googleDriveDetail(), DocumentEntityRegistry.googleDrivePackage)
    }

    fun onOneDriveClick(v: View) {
        val activity = ContextUtil.getActivity(v.context) ?: return
        openPackage(activity, refer, DocumentTracker.oneDriveDetail(), DocumentEntityRegistry.oneDrivePackage)
    }

    fun onRecentClick(v: View) {
        referDetail = DocumentTracker.recentDetail()
        DocumentTracker.trackClick(DocumentTracker.recentDetail())
        RecentStarredActivity.Launcher.launch(type, v.context, true, refer, referDetail)
    }

    fun onConvertClick(v: View) {
        referDetail = DocumentTracker.convertDetail()
        openMainPage()
        DocumentTracker.trackClick(DocumentTracker.convertDetail())
    }

    fun onStarredClick(v: View) {
        referDetail = DocumentTracker.starredDetail()
        DocumentTracker.trackClick(DocumentTracker.starredDetail())
        RecentStarredActivity.Launcher.launch(type, v.context, false, refer, referDetail)
    }

    fun openEntityFromPicker(activity: Activity, refer: String, referDetail: String, entity: DocumentEntity?) {
        this.referDetail = referDetail
        launchEntity(activity, entity)
    }

    /**
     * The referDetail is set before launching, and the click is tracked whether or not the picker
     * actually opened.
     */
    fun openPackage(activity: Activity, refer: String, referDetail: String, packageName: String) {
        this.referDetail = referDetail
        val (entity, _) = entityManager.findEntityForPackage(activity, packageName)
        launchEntity(activity, entity)
        DocumentTracker.trackClick(referDetail)
    }

    fun clearReferDetail() {
        referDetail = null
    }
}
