package cn.norvavio.pdf.cloud.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.cloud.model.CloudItem
import cn.norvavio.pdf.cloud.model.CloudItemConverter
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The Google Drive files of the current cloud account for the Drive tab. requestCloudItems lists
 * them on a background thread and hands them to the callback set by loadCloudItems (on that
 * thread); refresh starts a listing at once, whose result the next request hands on.
 */
class CloudViewModel(application: Application) : AndroidViewModel(application) {

    interface Callback {
        fun onLoaded(cloudFileItems: List<CloudItem>?)

        fun uploadFile(v: View)

        fun onEmpty()

        fun onError()
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @Volatile
    private var callback: Callback? = null
    @Volatile
    private var started: Future<List<CloudItem>>? = null

    fun loadCloudItems(callback: Callback) {
        this.callback = callback
    }

    /**
     * type 1: a cloud refresh, listing the Drive now.
     */
    fun refresh(type: Int) {
        if (type == 1) {
            started = executor.submit(Callable { listDrive() })
        }
    }

    fun requestCloudItems() {
        executor.execute {
            val cb = callback ?: return@execute
            try {
                val listing = started?.takeIf { it.isDone }
                if (listing != null) started = null
                deliver(cb, listing?.get() ?: listDrive())
            } catch (e: Exception) {
                LogUtils.d("CloudViewModel", "list: " + e.message)
                cb.onError()
            }
        }
    }

    private fun listDrive(): List<CloudItem> {
        val account = AccountCloudHelper.getCurrentCloudAccountName()
        val drive = GoogleDriveClientHolder.getInstance().getDrive() ?: throw IllegalStateException("no Drive account")
        val files = drive.files().list()
            .setQ("trashed = false")
            .setFields("*")
            .setSpaces("drive")
            .execute().files
        return files.map { CloudItemConverter.fromDriveFile(it, account) }
    }

    private fun deliver(cb: Callback, items: List<CloudItem>) {
        if (items.isEmpty()) {
            cb.onEmpty()
        }
        cb.onLoaded(items)
    }

    fun onDestroy() {
        callback = null
    }

    override fun onCleared() {
        executor.shutdownNow()
    }
}
