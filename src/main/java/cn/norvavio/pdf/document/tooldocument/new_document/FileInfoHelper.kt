package cn.norvavio.pdf.document.tooldocument.new_document

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

/**
 * What a picked document's URI tells: its file path (file URIs only), its provider columns, and
 * its bytes copied into a file.
 */
object FileInfoHelper {

    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? =
        if (ContentResolver.SCHEME_FILE == uri.scheme) uri.path else null

    /**
     * One map of column name to value per row of the provider's answer; null when it gives none.
     */
    @JvmStatic
    fun queryMetadata(context: Context, uri: Uri): List<Map<String, String?>>? {
        val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return null
        cursor.use {
            val rows = ArrayList<Map<String, String?>>()
            while (it.moveToNext()) {
                val row = HashMap<String, String?>()
                for (i in 0 until it.columnCount) {
                    row[it.getColumnName(i)] = if (it.getType(i) == android.database.Cursor.FIELD_TYPE_BLOB) null else it.getString(i)
                }
                rows.add(row)
            }
            return rows
        }
    }

    @JvmStatic
    fun copyToFile(context: Context, uri: Uri, path: String) {
        val target = File(path)
        target.parentFile?.mkdirs()
        context.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
    }
}
