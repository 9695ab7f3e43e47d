/*
 * Asks the package manager about installed packages: the app label, whether a package is
 * installed, and the current app's version code and name. Every method except isInstalled catches
 * any Throwable and returns null, 0 or "" instead.
 */
package cn.norvavio.base.util

import android.content.Context
import android.content.pm.PackageManager
import cn.norvavio.base.AppContext

/**
 * Utils for package
 *
 */
object PackageUtils {
    @JvmStatic
    fun getApplicationLabel2(
        context: Context,
        packageName: String = context.packageName
    ): String? {
        // Any failure, such as an unknown package name, gives null.
        return try {
            with(context.packageManager) {
                getApplicationLabel(
                    getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                ).toString()
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * True when the package is installed (the package manager knows it).
     */
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        // Only NameNotFoundException gives false; any other exception reaches the caller.
        context.packageManager.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun getCurrentAppLabel(context: Context) = getApplicationLabel2(context)

    @JvmStatic
    fun getVersionCode(context: Context) = try {
        // The package comes from AppContext, not from the context argument. If AppContext has not
        // been initialised, the resulting exception is caught and 0 is returned.
        context.packageManager.getPackageInfo(AppContext.getPackageName2(), 0)?.versionCode ?: 0
    } catch (e: Throwable) {
        0
    }

    @JvmStatic
    fun getVersionName(context: Context) = try {
        context.packageManager.getPackageInfo(AppContext.getPackageName2(), 0)?.versionName ?: ""
    } catch (e: Throwable) {
        ""
    }
}
