/*
 * Keeps the current Google Drive sign-in as a JSON string in TempSettings and mirrors signed-in
 * accounts as rows in the account DAO, keyed by account name. recordAccount writes the current
 * JSON, then inserts or refreshes the row. deleteGoogleDriverAccount removes the row and clears
 * the current JSON when it matches. The current-account readers look only at the stored JSON, so
 * being logged in means that string is non-empty. Database work goes through
 * PropertyStore.runTask, and getAccounts waits on a latch for its result; the login and logout
 * broadcasts announce changes.
 */
package cn.norvavio.pdf.share.database.items.account

import android.text.TextUtils
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.database.AsyncDbTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.util.BroadcastHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.wps.pdf.database.AccountCloudItemDao
import com.wps.pdf.database.LabelFileItemDao
import java.util.concurrent.CountDownLatch

object AccountCloudHelper {

    @JvmStatic
    fun deleteGoogleDriverAccount(accountName: String?) {
        // A null or empty name returns before any task is queued, so no lookup runs with an empty
        // key.
        if (accountName.isNullOrEmpty()) {
            return
        }
        PropertyStore.getInstance().runTask(object : AsyncDbTask<AccountCloudItem?>(false) {
            override fun runForResult(propertyStore: PropertyStore): AccountCloudItem? {
                // At most one row is expected per account name; when none matches, nothing is
                // deleted.
                propertyStore.accountCloudItemDao?.queryBuilder()?.where(AccountCloudItemDao.Properties.Account.eq(accountName))?.unique()?.let {
                    propertyStore.accountCloudItemDao?.delete(it)
                }
                // This check runs inside the task, after the delete. Clearing through
                // setCurrentGoogleDriverAccount("") also sends the logout broadcast.
                if (accountName == getCurrentCloudAccountName()) {
                    setCurrentGoogleDriverAccount("")
                }
                return null
            }
        })
    }

    @JvmStatic
    fun getCurrentCloudAccount(): GoogleSignInAccount? {
        val json = TempSettings.getCurrentCloudGoogleDriver(AppContext.getContext2())
        if (json.isNullOrEmpty()) {
            return null
        }
        return AccountCloudItem.toAccount(json)
    }

    @JvmStatic
    fun getCurrentCloudAccountName(): String? {
        return getCurrentCloudAccount()?.account?.name
    }

    @JvmStatic
    fun isGoogleDriveLogin(): Boolean {
        val jsonString = TempSettings.getCurrentCloudGoogleDriver(AppContext.getContext2())
        // Only checks that the stored string is non-empty; unlike getCurrentCloudAccount, it does
        // not parse it.
        return !jsonString.isNullOrEmpty()
    }

    @JvmStatic
    fun recordAccount() {
        val context = AppContext.getContext2()
        // With no signed-in account, neither the settings nor the database are touched.
        val account = GoogleSignIn.getLastSignedInAccount(context) ?: return
        val name = account.account?.name
        val accountJson = AccountCloudItem.toJson(account)
        // An empty JSON stops before the current setting is overwritten, so the previous current
        // account stays.
        if (TextUtils.isEmpty(accountJson)) {
            return
        }
        // Written directly, not through setCurrentGoogleDriverAccount, so no broadcast is sent
        // here. The login broadcast comes from the task, after the row is written.
        TempSettings.setCurrentCloudGoogleDriver(AppContext.getContext2(), accountJson)
        PropertyStore.getInstance().runTask(object : AsyncDbTask<AccountCloudItem?>(false) {
            override fun runForResult(propertyStore: PropertyStore): AccountCloudItem? {
                // A missing row gets a new item with type 1002; an existing row only gets its JSON
                // replaced.
                var item = propertyStore.accountCloudItemDao?.queryBuilder()?.where(AccountCloudItemDao.Properties.Account.eq(name))?.unique()
                if (item == null) {
                    item = AccountCloudItem()
                    item.cloudJson = accountJson
                    item.type = 1002
                    item.account = name
                    propertyStore.accountCloudItemDao?.insert(item)
                } else {
                    item.cloudJson = accountJson
                    propertyStore.accountCloudItemDao?.update(item)
                }
                // Sent after the insert or update, so receivers that read the rows already see
                // this account.
                BroadcastHelper.sendBroadcast(context, "broadcast_action_google_login")
                return null
            }
        })
    }

    @JvmStatic
    fun resetCloudDownloadStatus() {
        val account = getCurrentCloudAccount()
        // The account serves only as a logged-in check; the reset below is not limited to it.
        if (account == null) {
            return
        }
        PropertyStore.getInstance().runTask(object : AsyncDbTask<Any?>(false) {
            override fun runForResult(propertyStore: PropertyStore): Any? {
                // Every label file with a non-null CloudFileId gets downloadStatus 1, with one
                // update per row.
                propertyStore.labelFileItemDao?.queryBuilder()?.where(LabelFileItemDao.Properties.CloudFileId.isNotNull())?.list()?.forEach {
                    it.downloadStatus = 1
                    propertyStore.labelFileItemDao?.update(it)
                }
                return null
            }
        })
    }

    @JvmStatic
    fun setCurrentGoogleDriverAccount(cloudJson: String) {
        // Stored before broadcasting so receivers read the new value; an empty string counts as
        // logout.
        TempSettings.setCurrentCloudGoogleDriver(AppContext.getContext2(), cloudJson)
        if (TextUtils.isEmpty(cloudJson)) {
            BroadcastHelper.sendBroadcast(AppContext.getContext2(), "broadcast_action_google_login_out")
        } else {
            BroadcastHelper.sendBroadcast(AppContext.getContext2(), "broadcast_action_google_login")
        }
    }

    fun getAccounts(): MutableList<AccountCloudItem> {
        val list: MutableList<AccountCloudItem> = arrayListOf()
        // Released in the task's finally block, so await returns even if the query throws.
        val lock = CountDownLatch(1)

        PropertyStore.getInstance().runTask(object : AsyncDbTask<AccountCloudItem?>(false) {
            override fun runForResult(propertyStore: PropertyStore): AccountCloudItem? {
                try {
                    // A null DAO or a null query result adds nothing, leaving the list empty.
                    list.addAll(propertyStore.accountCloudItemDao?.queryBuilder()?.list() ?: emptyList())
                } finally {
                    lock.countDown()
                }
                return null
            }
        })
        try {
            // Blocks the calling thread until the task has filled the list and counted down.
            lock.await()
        } catch (throwable: Exception) {

        }
        // A new list is built on each call.
        return list
    }
}
