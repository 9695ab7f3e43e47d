/*
 * Lets the user pick a PDF through another app's document picker and turns the result into a
 * bundle of extras. buildMimeIntentMap and buildPackageIntent query the PackageManager for
 * activities that handle ACTION_GET_CONTENT; queryEntities and findEntityForPackage attach those
 * intents, icons and labels to DocumentEntity objects. openEntity launches an entity's intent
 * through FileSelectorJumpActivity. When the picker returns, buildPickResultExtras turns the
 * result into extras, copying the file into a cache directory when the request asked for it. The
 * instance map of preset entities is shared state: resolved intents, icons and labels are written
 * onto those objects and reused by later calls.
 */
package cn.norvavio.pdf.document.tooldocument.new_document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.tooldocument.FileSelectorJumpActivity
import java.io.File
import java.io.IOException
import java.util.Locale

class DocumentEntityRegistry {
    companion object {
        private val mimeTypes = arrayOf("application/pdf")

        val googleDrivePackage = "com.google.android.apps.docs"
        val dropboxPackage = "com.dropbox.android"
        val oneDrivePackage = "com.microsoft.skydrive"
        val boxPackage = "com.box.android"

        /**
         * Packages dropped from picker results when a caller passes no list of its own.
         */
        private val defaultExcludedPackages = arrayOf(
                "com.android.documentsui",
                "com.google.android.documentsui",
                "com.intsig.camscanner",
                "com.android.browser")

        /**
         * Builds one explicit GET_CONTENT intent per package that resolves any of the given MIME
         * types, keyed by package name. If a package answers for several types, or exposes several
         * matching activities, the last one resolved replaces the earlier ones in the map.
         */
        private fun buildMimeIntentMap(
                context: Context,
                mimeTypes: Array<String>,
                excludedPackages: Array<String>?): HashMap<String, Intent> {
            // A non-null list replaces the defaults entirely rather than adding to them.
            val originalPackages = excludedPackages ?: defaultExcludedPackages
            val intentMap: HashMap<String, Intent> = HashMap()
            val pm = context.packageManager
            for (mimeType in mimeTypes) {
                val query = Intent(Intent.ACTION_GET_CONTENT)
                query.addCategory(Intent.CATEGORY_OPENABLE)
                query.type = mimeType

                val resolves = pm.queryIntentActivities(query, 0)
                for (resolve in resolves) {
                    val packageName = resolve.activityInfo.packageName
                    if (originalPackages.contains(packageName)) {
                        continue
                    }

                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.setClassName(packageName, resolve.activityInfo.name)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = mimeType
                    intentMap[packageName] = intent
                }
            }
            return intentMap
        }

        /**
         * Checks whether path lies strictly under dir once both are canonicalised, so ".."
         * segments and symlinks are resolved first. The separator is appended before comparing, so
         * with dir "/c" the path "/c/a.pdf" passes while "/cx/a.pdf" and "/c" itself do not. An
         * IOException from canonicalisation counts as outside.
         */
        private fun isInsideDir(dir: String, path: String): Boolean {
            return try {
                val basePath = File(dir).canonicalPath
                val targetPath = File(path).canonicalPath
                targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
            } catch (e: IOException) {
                false
            }
        }

        /**
         * An empty name is rejected up front; any lookup failure, such as the package not being
         * found, means not installed.
         */
        @Suppress("SameParameterValue")
        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            if (packageName.isEmpty()) {
                return false
            }

            return try {
                context.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: Exception) {
                false
            }
        }

        private fun buildPackageIntent(packageName: String, mimeTypes: Array<String> = Companion.mimeTypes): Intent? {
            val context = AppContext.getContext2()
            val pm = context.packageManager

            val query = Intent(Intent.ACTION_GET_CONTENT)
            query.setPackage(packageName)
            query.addCategory(Intent.CATEGORY_OPENABLE)
            query.type = "*/*"
            query.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            val resolves = try {
                pm.queryIntentActivities(query, 0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            val resolve = resolves?.find {
                it.activityInfo.packageName == packageName
            }
            if (resolve != null) {
                query.setClassName(packageName, resolve.activityInfo.name)
                return query
            }
            return null
        }

        /**
         * Returns null instead of throwing when the package is missing.
         */
        fun loadAppIcon(context: Context, packageName: String): Drawable? {
            return try {
                context.packageManager.getApplicationIcon(packageName)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Returns an empty string when the package cannot be looked up.
         */
        fun loadAppLabel(context: Context, packageName: String): String {
            return try {
                val pm = context.packageManager
                val ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                val label = pm.getApplicationLabel(ai)
                label.toString()
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * Returns a status code: 0 launched, 1 package not installed, 2 entity has no package
         * name, 3 entity has no intent to launch. A type-0 entity always gets a fresh generic
         * picker filtered by mimeTypes. Any other type reuses the intent already stored on the
         * entity, so queryEntities or findEntityForPackage must have filled it first.
         */
        fun openEntity(activity: Activity, entity: DocumentEntity, mimeTypes: Array<String>?, initExtras: Bundle?, requestCode: Int): Int {
            val intent = when (entity.type) {
                0 -> {
                    Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                        putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    }
                }
                else -> {
                    val packageName = entity.packageName
                    if (packageName.isNullOrEmpty()) {
                        return 2
                    }

                    if (!isPackageInstalled(activity, packageName)) {
                        return 1
                    }

                    entity.intent
                }
            }

            // initExtras is copied onto the intent, which puts the copy flag and cache path back
            // into the request intent that buildPickResultExtras reads.
            if (initExtras != null) {
                intent?.putExtras(initExtras)
            }

            if (intent != null) {
                FileSelectorJumpActivity.start(activity, intent, requestCode)
            } else {
                return 3
            }
            return 0
        }

        /**
         * Turns a picker result into extras, and returns an empty bundle unless the result is
         * RESULT_OK with a data URI. The URI and resolved path are always stored; name, MIME type
         * and size come from the first metadata row, and the size falls back to 0 if it is missing
         * or not numeric.
         */
        fun buildPickResultExtras(context: Context, resultCode: Int, requestIntent: Intent?, resultIntent: Intent?): Bundle {
            val pickExtras = Bundle()
            val uri = resultIntent?.data

            if (resultCode == Activity.RESULT_OK && resultIntent != null && uri != null) {

                pickExtras.putParcelable("rbkd_dkekf", uri)

                val filePath = FileInfoHelper.getPath(context, uri)
                pickExtras.putString("rbksp_dlef", filePath)

                val fileInfo = FileInfoHelper.queryMetadata(context, uri)
                val firstRowInfo = fileInfo?.firstOrNull()
                if (firstRowInfo != null && firstRowInfo.isNotEmpty()) {
                    var fileName = firstRowInfo["_display_name"]
                    // The display name is preferred, with the title column as fallback when it is
                    // absent or empty.
                    if (fileName.isNullOrEmpty()) {
                        fileName = firstRowInfo["title"]
                    }
                    pickExtras.putString("rbkpn_efes", fileName)
                    pickExtras.putString("rbkm_dkef", firstRowInfo["mime_type"])
                    pickExtras.putLong("rbkfs_dkef", firstRowInfo["_size"]?.toLongOrNull() ?: 0L)

                    if (requestIntent != null) {
                        val cacheDir = requestIntent.getStringExtra("ibkcp_adf")
                        // A copy is made when the request set the copy flag or when no file path
                        // could be resolved from the URI, and only if both a file name and a cache
                        // directory are known.
                        if (requestIntent.getBooleanExtra("ibkac_dkef", false)
                                || (filePath.isNullOrEmpty())) { // must copy
                            val newFileName = fileName
                            if (!newFileName.isNullOrEmpty() && !cacheDir.isNullOrEmpty()) {
                                var outputFilePath = File(cacheDir, newFileName).absolutePath
                                // The MIME match ignores case. For example, a PDF named "report"
                                // with cacheDir "/c" becomes "/c/report.pdf", while "Report.PDF"
                                // is left unchanged.
                                if ("application/pdf".equals(firstRowInfo["mime_type"], true)
                                        && !outputFilePath.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                                    outputFilePath = "$outputFilePath.pdf"
                                }
                                // A name holding path segments such as "../x" could resolve
                                // outside the cache, so the copy and its extras are skipped unless
                                // the target stays under cacheDir.
                                if (isInsideDir(cacheDir, outputFilePath)) {
                                    FileInfoHelper.copyToFile(context, uri, outputFilePath)

                                    pickExtras.putString("rbktp_dfdf", outputFilePath)
                                    pickExtras.putBoolean("rbkfic_dkef", true)
                                }
                            }
                        }
                    }
                }
            }
            return pickExtras
        }
    }

    /**
     * Preset entities for the four cloud-storage package fields, all of type 1, with default
     * titles and icons read through AppContext when the registry is constructed. Their intent,
     * icon and label fields are replaced in place once a package resolves.
     */
    private val entities = hashMapOf(
            googleDrivePackage to DocumentEntity(1, googleDrivePackage,
                    AppContext.getContext2().getString(R.string.public_documents_google_drive_title), AppContext.getContext2().getDrawable(R.drawable.google_drive_icon)),
            oneDrivePackage to DocumentEntity(1, oneDrivePackage,
                    AppContext.getContext2().getString(R.string.public_documents_one_drive_title), AppContext.getContext2().getDrawable(R.drawable.one_drive_icon)),
            dropboxPackage to DocumentEntity(1, dropboxPackage,
                    AppContext.getContext2().getString(R.string.public_documents_drop_box_title), AppContext.getContext2().getDrawable(R.drawable.dropbox_icon)),
            boxPackage to DocumentEntity(1, boxPackage,
                    AppContext.getContext2().getString(R.string.public_documents_box_title), AppContext.getContext2().getDrawable(R.drawable.box_icon))
    )

    /**
     * Looks up a preset entity and resolves its intent lazily, only while the intent is still
     * null. The boolean is true only on the call that just resolved an intent; on later calls, and
     * for unknown packages, it is false, and an unknown package also yields a null entity.
     */
    fun findEntityForPackage(context: Context, packageName: String): Pair<DocumentEntity?, Boolean> {
        val entity = entities[packageName]
        var installed = false
        if (entity != null && entity.intent == null) {
            entity.intent = buildPackageIntent(packageName)
            installed = entity.intent != null
            if (installed) {
                entity.icon = DocumentEntityRegistry.loadAppIcon(context, packageName)
                entity.label = DocumentEntityRegistry.loadAppLabel(context, packageName)
            }
        }
        return entity to installed
    }

    /**
     * @param packages null 使用默认值，再进行过滤
     */
    fun queryEntities(context: Context, mimeTypes: Array<String> = Companion.mimeTypes, packages: Array<String>? = null): List<DocumentEntity> {
        // A null packages argument falls back to the defaults, and the same list later filters the
        // result, as the KDoc above notes.
        val overwritePackages = packages ?: defaultExcludedPackages
        val intentMap = buildMimeIntentMap(context, mimeTypes, overwritePackages)
        val resultEntities = ArrayList<DocumentEntity>(intentMap.size)
        // Preset entities whose package resolved get the map's intent plus a real icon and label,
        // and the package is then removed from the map. What is left in the map therefore holds
        // only packages that have no preset entity.
        entities.entries.forEach {
            val entity = it.value
            val packageName = entity.packageName ?: return@forEach
            if (intentMap.containsKey(packageName)) {
                entity.intent = intentMap[packageName]
                entity.icon = loadAppIcon(context, packageName)
                entity.label = loadAppLabel(context, packageName)
                intentMap.remove(packageName)
            }
        }
        // Each remaining package becomes a new type-1 entity carrying its resolved intent.
        val listOrderEntities = intentMap.map {
            DocumentEntity(1, it.key, intent = it.value)
        }
        resultEntities.addAll(listOrderEntities)
        resultEntities.forEach {
            it.packageName?.let { packageName ->
                it.icon = loadAppIcon(context, packageName)
            }
            it.packageName?.let { packageName ->
                it.label = loadAppLabel(context, packageName)
            }
        }
        // buildMimeIntentMap already skipped these packages, so this filter only removes entries
        // when the two lists differ.
        return resultEntities.filter {
            !overwritePackages.contains(it.packageName)
        }
    }

}
