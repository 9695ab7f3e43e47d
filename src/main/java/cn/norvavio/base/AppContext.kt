/*
 * Holds the application context and the activity in the foreground for static access from anywhere
 * in the process. init stores the Application and registers lifecycle callbacks that record the
 * activity on resume and clear it on pause. Every context-based getter goes through getContext2,
 * so each of them throws NullPointerException until init has run. The debuggable flag is read once
 * and cached until init switches to a new application.
 */
package cn.norvavio.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import cn.norvavio.base.util.PackageUtils
import java.lang.ref.WeakReference

object AppContext {
    private var appContext: Context? = null
    /**
     * Weakly held so a paused or finished activity can still be garbage collected.
     */
    private var currentActivity: WeakReference<Activity?>? = null

    /**
     * Null means the flag has not been read yet for the current application.
     */
    private var debuggable: Boolean? = null

    private fun setCurrentActivity(activity: WeakReference<Activity?>?) {
        currentActivity = activity
    }

    // listen for activity life-cycle
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            AppContext.setCurrentActivity(WeakReference(activity))
        }

        override fun onActivityPaused(activity: Activity) {
            // Between one activity's pause and the next one's resume this stays null, so
            // isInBackground briefly reports true even during a switch between two activities.
            AppContext.setCurrentActivity(null)
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * Must be called once before use.
     */
    @JvmStatic
    fun init(ctx: Context) {
        val realAppContext = if (ctx is Application) ctx else ctx.applicationContext
        // Later calls with the same application are ignored, so the callbacks are registered only
        // once. A new application (the app started again in this process, as a test host does)
        // replaces the old one.
        if (appContext === realAppContext) return
        appContext = realAppContext
        // Both are reset so that an activity or cached flag from the old application is not
        // reported for the new one.
        currentActivity = null
        debuggable = null
        (realAppContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Unchecked cast: returns null before init, and a wrong T fails only where the caller uses the
     * result.
     */
    @JvmStatic
    fun <T : Application?> getApplication(): T? = appContext as T?

    @JvmStatic
    fun getContext2(): Context = appContext!!

    @JvmStatic
    fun getContext(): Context = getContext2()

    @JvmStatic
    fun getAppContext(): Context = getContext2()

    @JvmStatic
    fun getCurrentActivity() = currentActivity?.get()

    @JvmStatic
    fun getPackageName2(): String = getContext2().packageName

    @JvmStatic
    fun getAppPackageName(): String = getPackageName2()

    @JvmStatic
    fun getVersionCode(): Int = PackageUtils.getVersionCode(getContext2())

    @JvmStatic
    fun getVersionName(): String = PackageUtils.getVersionName(getContext2())

    /**
     * True whenever no activity is resumed, including before any activity has started.
     */
    @JvmStatic
    fun isInBackground(): Boolean = getCurrentActivity() == null

    @JvmStatic
    fun isDebuggable(): Boolean {
        var debuggable0 = debuggable
        if (debuggable0 != null) return debuggable0
        // Missing applicationInfo counts as flags 0 and gives false.
        debuggable0 =
            (0 != ((getContext2().applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE))
        debuggable = debuggable0
        return debuggable0
    }

    @JvmStatic
    fun isDebug(): Boolean = isDebuggable()
}
