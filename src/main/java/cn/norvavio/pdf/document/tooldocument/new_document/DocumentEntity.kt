package cn.norvavio.pdf.document.tooldocument.new_document

import android.content.Intent
import android.graphics.drawable.Drawable

/**
 * An app the hub can pick a document from: its kind (1 a cloud app), package, label, icon and
 * the intent that opens its picker; key names it in the events.
 */
data class DocumentEntity(
    val type: Int,
    var packageName: String?,
    var label: String? = null,
    var icon: Drawable? = null,
    var intent: Intent? = null,
    val key: String? = packageName
)
