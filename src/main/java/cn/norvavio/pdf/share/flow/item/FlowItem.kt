package cn.norvavio.pdf.share.flow.item

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat

/**
 * One entry of a FlowScrollView: its text and image (-1: keep the layout's), an optional badge
 * at the top right, and what a tap does.
 */
abstract class FlowItem(private val textRes: Int = -1, private val imageRes: Int = -1) : View.OnClickListener {
    var topRightIconRes: Int = -1
    var showTopRightIcon: Boolean = false

    fun getTextRes(): Int = textRes

    fun getImageRes(): Int = imageRes

    /** Adds to the entry's content view what the plain text and image do not show. */
    open fun bindView(content: LinearLayoutCompat) {
    }
}
