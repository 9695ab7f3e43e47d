/*
 * Sends events, screen views and user data to Firebase Analytics, and can first check names and
 * values against length and count limits. initialize sets the two flags that every public method
 * reads, then starts asynchronous Firebase token and installation lookups. Each public method runs
 * its checks before it looks at enabled, so with validation on and tracking off, bad input is
 * still reported but nothing is sent. Each problem found is passed to reportError, which logs it
 * and shows a toast, and the call then goes on.
 */
package cn.norvavio.pdf.share.analytics

import android.app.Activity
import android.os.Bundle
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.share.util.ToastUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging

object EventTracker {
    private val TAG = EventTracker::class.java.name
    /**
     * Both flags keep these defaults until initialize runs, so earlier calls are sent without any
     * checks.
     */
    private var enabled = true
    private var validationEnabled = false

    /**
     * Reports more than 25 keys as one error, and gathers every key longer than 40 characters into
     * a second message. A null bundle produces neither report. For example, keys of 41 and 45
     * characters give one message that lists both.
     */
    private fun validateParams(name: String, bundle: Bundle?) {
        //params size <= 25
        val keys = bundle?.keySet()

        // A null bundle counts as zero keys.
        if (keys?.size ?: 0 > 25) {
            reportError("error: event name:$name params.size not <= 25")
        }

        // Stays null when the bundle is null, so the key-length report below is skipped.
        var keyList: MutableList<String>? = null
        keys?.let {
            keyList = mutableListOf()
            keys.forEach {
                if(it.length > 40) {
                    keyList?.add(it)
                }
            }
        }

        keyList?.let {
            if (it.isNotEmpty()) {
                reportError("error: event name:$name params.keys[${it.joinToString()}] not <= 40")
            }
        }

    }



    /**
     * Looks up the instance on every call, using the application context.
     */
    private fun getFirebaseAnalytics(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(AppContext.getContext())
    }

    private fun initFirebase() {
        // Get token
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                LogUtils.info(TAG, "FirebaseMessaging:token received")
            } else {
                LogUtils.warn(TAG,
                    "FirebaseMessaging token",
                    task.exception)
            }
        }

        // installations id
        FirebaseInstallations.getInstance()
            .getId()
            .addOnSuccessListener { s -> onInstallationSuccess(s) }
            .addOnFailureListener { e -> onInstallationError(e) }

        // installation auth token
        val needGetNew = false
        // With false, Firebase may return a cached auth token instead of forcing a refresh; the
        // result is only logged.
        FirebaseInstallations.getInstance()
            .getToken(needGetNew)
            .addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    LogUtils.debug(TAG, "Installation auth token: received")
                } else {
                    LogUtils.error(TAG, "Unable to get Installation auth token", task.exception)
                }
            }
    }

    /**
     * Writes straight to Firebase, so it ignores both the validation flag and the enabled flag.
     */
    private fun onInstallationSuccess(s: String) {
        getFirebaseAnalytics().setUserProperty("installations_id", s)
        LogUtils.info(TAG, "installations: onSuccess=$s")
    }

    private fun onInstallationError(e: Exception) {
        LogUtils.warn(TAG, "installations: error ", e)
    }

    /**
     * Only reports the problem and does not throw, so the caller goes on and still sends the data.
     */
    private fun reportError(content: String) {
        LogUtils.printError(TAG, content)
        ToastUtils.show(AppContext.getContext(), content)
    }

    /**
     * The Firebase lookups start even when enabled is false.
     */
    fun initialize(enabled: Boolean, validationEnabled: Boolean) {
        this.enabled = enabled
        this.validationEnabled = validationEnabled
        initFirebase()
    }

    fun logEvent(name: String, bundle: Bundle?) {
        // A name of 45 characters is reported but is still logged below if tracking is enabled.
        if (validationEnabled) {
            if (name.isEmpty() || name.length > 40) {
                reportError("error: event name:$name length not 1..40")
            }
            validateParams(name, bundle)
        }

        if (!enabled) return
        getFirebaseAnalytics().logEvent(name, bundle)
    }

    fun trackScreen(activity: Activity, name: String?, screenClassOverride: String?) {
        // Both strings may be at most 36 characters; a null value skips its check.
        if (validationEnabled) {
            name?.let {
                if (it.length > 36) {
                    reportError("error: current screen name:$name length not <= 36")
                }
            }
            screenClassOverride?.let {
                if (it.length > 36) {
                    reportError("error: current screen class override :$screenClassOverride length not <= 36")
                }
            }
        }

        if (!enabled) return
        getFirebaseAnalytics().setCurrentScreen(activity, name, screenClassOverride)
    }

    fun setUserId(id: String?) {
        if (validationEnabled) {
            // A null id is only a warning, and it is still passed to Firebase below.
            if (id == null) {
                reportError("warn: set user id=$id, setting null will delete the user id")
            }
        }

        if (!enabled) return
        getFirebaseAnalytics().setUserId(id)
    }

    fun setUserProperty(name: String, value: String?) {
        if (validationEnabled) {
            // The name must be 1 to 24 characters and the value at most 36. A null value counts as
            // length 0, so it passes.
            if (name.isEmpty() || name.length > 24) {
                reportError("error: user property name:$name length not 1..24")
            }

            if ((value?.length ?: 0) > 36) {
                reportError("error: user property name：$name value:$value length not <= 36")
            }
        }
        if (!enabled) return
        getFirebaseAnalytics().setUserProperty(name, value)
    }
}
