package cn.norvavio.pdf.cloud.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.cloud.model.CloudItem
import cn.norvavio.pdf.cloud.model.CloudItemConverter
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The Google Drive files of the current cloud account for the Drive tab. requestCloudItems lists
 * them on a background thread and hands them to the callback set by loadCloudItems (on that
 * thread); refresh drops what was listed before.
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
    private var cached: List<CloudItem>? = null
    @Volatile
    private var cachedAccount: String? = null

    fun loadCloudItems(callback: Callback) {
        this.callback = callback
    }

    /**
     * type 1: the next request lists the Drive again.
     */
    fun refresh(type: Int) {
        if (type == 1) {
            cached = null
        }
    }

    fun requestCloudItems() {
        executor.execute {
            val cb = callback ?: return@execute
            val account = AccountCloudHelper.getCurrentCloudAccountName()
            val known = cached
            if (known != null && account == cachedAccount) {
                deliver(cb, known)
                return@execute
            }
            try {
                val drive = GoogleDriveClientHolder.getInstance().getDrive()
                if (drive == null) {
                    cb.onError()
                    return@execute
                }
                val files = drive.files().list()
                    .setQ("trashed = false")
                    .setFields("*")
                    .setSpaces("drive")
                    .execute().files
                val items = files.map { CloudItemConverter.fromDriveFile(it, account) }
                cached = items
                cachedAccount = account
                deliver(cb, items)
            } catch (e: Exception) {
                LogUtils.d("CloudViewModel", "list: " + e.message)
                cb.onError()
            }
        }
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
