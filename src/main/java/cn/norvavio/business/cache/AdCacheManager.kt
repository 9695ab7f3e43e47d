package cn.norvavio.business.cache

import android.content.Context
import java.io.File

/**
 * 广告缓存: the folder of cached ad creatives; creatives older than MAX_AGE are dropped at init.
 */
object AdCacheManager {

    private const val MAX_AGE = 7 * 24 * 3600 * 1000L

    @Volatile
    var cacheDir: File? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        val dir = File(context.cacheDir, "mopub-cache")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val now = System.currentTimeMillis()
        dir.listFiles()?.forEach {
            if (now - it.lastModified() > MAX_AGE) {
                it.delete()
            }
        }
        cacheDir = dir
    }
}
